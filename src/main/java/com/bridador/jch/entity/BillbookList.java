package com.bridador.jch.entity;

/**
 * Tally（合同与账本）里的一条记账记录；目前没有调用方读取字段
 */
public class BillbookList {
}
