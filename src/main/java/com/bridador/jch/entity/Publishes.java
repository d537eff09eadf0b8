package com.bridador.jch.entity;

/**
 * 个人资料里的发布档案（PerfectInformEntity.publishs 的元素）：发过的一个项目工种
 */
public class Publishes extends Enrolledproject {
}
