package com.bridador.jch.network;

/**
 * 工种对应的计量单位（TypeResponse 的 data，调用方未读取字段）
 */
public class TypeEntiy {
}
