package com.bridador.jch.network;

/**
 * 记工的项目列表（GetProjectListResponse 的 data，调用方未读取字段）
 */
public class JigongModel {
}
