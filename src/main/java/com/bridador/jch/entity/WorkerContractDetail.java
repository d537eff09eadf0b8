package com.bridador.jch.entity;

/**
 * 工人合同详情（GetWorkerContractDetailResponse 的 data）；目前没有调用方读取字段
 */
public class WorkerContractDetail {

}
