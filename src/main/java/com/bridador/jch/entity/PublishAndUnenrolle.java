package com.bridador.jch.entity;

/**
 * 我发布的、还没有人报名的项目（MyProjectsDto.PublishAndUnenrolle 的元素）
 */
public class PublishAndUnenrolle extends BaseEntity {

}
