package com.bridador.jch.entity;

/**
 * 活源列表的一项（LivelistResponse 的 data；目前没有代码读取它的字段）
 */
public class LivelistBean {
}
