package com.bridador.jch.entity;

/**
 * WorkTypeSaveList 里保存的一个工种；目前没有调用方读取字段
 */
public class WorkTypeSave {

}
