package com.bridador.jch.entity;

/**
 * 服务商
 *
 */
public class Service extends IdAndNameEntity {

}
