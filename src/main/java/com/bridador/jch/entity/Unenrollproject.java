package com.bridador.jch.entity;

/**
 * 我发布的、还没有人报名的项目工种（与 Enrolledproject 同样的行，报名数为 0）
 */
public class Unenrollproject extends Enrolledproject {
}
