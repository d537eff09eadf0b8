package com.bridador.jch.entity;

/**
 * 账单详情（/blueapp/bill/getBillBookDetail 的 data）；目前没有调用方读取字段
 */
public class TallyDefaultInfo {

}
