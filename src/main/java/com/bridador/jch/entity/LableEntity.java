package com.bridador.jch.entity;

/**
 * 标签
 */
public class LableEntity extends IdAndNameEntity {
}
