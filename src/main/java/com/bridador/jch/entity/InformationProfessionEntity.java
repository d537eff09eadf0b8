package com.bridador.jch.entity;

/**
 * 情报所需专业
 */
public class InformationProfessionEntity extends IdAndNameEntity {
}
