package com.bridador.jch.entity;

import java.io.Serializable;

/**
 * 项目需要的工种（ProjectDetail / WorkSourceBean 的 professions 元素）；随宿主一起序列化，所以实现 Serializable
 */
public class Professions implements Serializable {

}
