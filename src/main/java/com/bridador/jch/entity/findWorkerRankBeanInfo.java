package com.bridador.jch.entity;

/**
 * 工种排名的一项（findWorkerRankBean.info 的元素）；目前没有调用方读取字段
 */
public class findWorkerRankBeanInfo {

}
