package com.bridador.jch.entity;

/**
 * 已签约列表（GetcontractedlistResponse 的 data；目前没有代码读取它的字段）
 */
public class EnrrolBean {
}
