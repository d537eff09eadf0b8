package com.bridador.jch.entity;

/**
 * Tally（合同与账本）里的工人合同部分；目前没有调用方读取字段
 */
public class WorkerContractList {

}
