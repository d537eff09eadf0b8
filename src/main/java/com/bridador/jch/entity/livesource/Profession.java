package com.bridador.jch.entity.livesource;

/**
 * 找活需要招的一个工种（ProfessionEntity.data 的元素）；目前没有调用方读取字段
 */
public class Profession {

}
