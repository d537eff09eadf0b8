package com.bridador.jch.network;

/**
 * 记账查询的一条结果（QueryTotalResponse / QueryAccountResponse 的 data，调用方未读取字段）
 */
public class QueryAccount {
}
