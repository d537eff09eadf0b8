package com.bridador.jch.entity;

/**
 * ThenWorksEntity 里的项目发布人信息；目前没有调用方读取字段
 */
public class ProjectUserInfo {

}
