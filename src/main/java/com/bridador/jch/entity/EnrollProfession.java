package com.bridador.jch.entity;

/**
 * 一条报名记录里报的工种（FtProjectEnroll2Dto 的工种列表项；目前没有代码读取它的字段）
 */
public class EnrollProfession {
}
