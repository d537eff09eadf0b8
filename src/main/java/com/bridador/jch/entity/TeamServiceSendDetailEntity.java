package com.bridador.jch.entity;

/**
 * 服务的派遣详情
 *
 */
public class TeamServiceSendDetailEntity extends BaseEntity {
}
