package com.bridador.jch.entity;

/**
 * 评价列表的一项（GetPingjiaResponse / UsedClassRankResponse 的 data 元素）；目前没有调用方读取字段
 */
public class PingjiaParent {

}
