package com.bridador.jch.entity;

/**
 * 个人主页信息（HomePagerResponse 的 data；目前没有代码读取它的字段）
 */
public class HomePagerEntity {
}
