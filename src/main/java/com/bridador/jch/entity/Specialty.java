package com.bridador.jch.entity;

/**
 * 专长
 *
 */
public class Specialty extends IdAndNameEntity {

}
