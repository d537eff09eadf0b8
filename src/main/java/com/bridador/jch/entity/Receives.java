package com.bridador.jch.entity;

/**
 * 个人资料里的接包档案（PerfectInformEntity.receives 的元素）：接过的一个项目工种
 */
public class Receives extends Enrolledproject {
}
