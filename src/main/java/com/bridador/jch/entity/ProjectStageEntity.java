package com.bridador.jch.entity;

/**
 * 项目阶段
 */
public class ProjectStageEntity extends IdAndNameEntity {
}
