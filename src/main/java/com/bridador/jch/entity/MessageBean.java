package com.bridador.jch.entity;

/**
 * 消息列表的旧行类型；MessageListAdapter 只声明了这个列表，不读取任何字段
 */
public class MessageBean {

}
