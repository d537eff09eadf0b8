package com.bridador.jch.entity;

/**
 * 消息、好友类实体的公共父类（沿用 BaseEntity 的公共字段和判空方法）
 */
public class BaseMessage extends BaseEntity {
}
