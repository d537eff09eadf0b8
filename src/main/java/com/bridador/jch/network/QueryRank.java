package com.bridador.jch.network;

/**
 * 排行查询的一条结果（QueryRankResponse 的 data，调用方未读取字段）
 */
public class QueryRank {
}
