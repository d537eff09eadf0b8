package com.bridador.jch.entity;

/**
 * 账户余额（AccountBalanceResponse 的 data；目前没有代码读取它的字段）
 */
public class AccountBalanceEntity {
}
