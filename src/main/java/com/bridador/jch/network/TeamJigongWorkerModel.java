package com.bridador.jch.network;

/**
 * 班组记工的工人列表（TeamGetWorkerListResponse 的 data，调用方未读取字段）
 */
public class TeamJigongWorkerModel {
}
