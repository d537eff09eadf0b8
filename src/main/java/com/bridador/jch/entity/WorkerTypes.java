package com.bridador.jch.entity;

/**
 * 临时工类型的一项（WorkerTypeBean.types / WorkerTypeResponse 的元素）；目前没有调用方读取字段
 */
public class WorkerTypes {

}
