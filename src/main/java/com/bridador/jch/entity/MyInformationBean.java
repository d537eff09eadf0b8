package com.bridador.jch.entity;

/**
 * 情报详情（/mobi/personalCenter/getInformationDetail 的 data）；目前没有调用方读取字段
 */
public class MyInformationBean extends BaseEntity {

}
