package com.bridador.jch.entity;

/**
 * 副身份（工种）；个人资料只返回 id，名称从 JCHCache 查
 */
public class SlaverStatusEntity extends IdAndNameEntity {

}
