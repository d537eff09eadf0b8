package com.bridador.jch.entity;

/**
 * 好友详情（2.0/mobi/relationNet/getFriendDetail 的 data）；目前没有调用方读取字段
 */
public class WorkersInfoBean {

}
