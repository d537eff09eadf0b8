package com.bridador.jch.network;

/**
 * 报名的工种（WorkGetTypeResponse 的 data，调用方未读取字段）
 */
public class WorkType {
}
