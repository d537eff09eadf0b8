package com.bridador.jch.entity;

/**
 * 已签约的项目（我发布的 / 我接的活中已有签约的），字段与 Enrolledproject 相同
 */
public class Contractedproject extends Enrolledproject {
}
