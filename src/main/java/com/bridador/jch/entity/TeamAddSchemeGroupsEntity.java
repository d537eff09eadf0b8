/*
 * Write-only holder with setters and no getters; the amount is kept as text rather than as a
 * number.
 */
package com.bridador.jch.entity;

/**
 * 提交付款方案时的一个班组及分配金额，以 JSON [{id, amount}] 发送
 */
public class TeamAddSchemeGroupsEntity {

    private int id;
    private String amount;

    public void setId(int id) {
        this.id = id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
