/*
 * Wraps the application status as a string, so comparisons are made against text such as "2"
 * rather than against ints.
 */
package com.bridador.jch.entity;

/**
 * 会员申请状态：0 未申请 1 审核中 2 会员 3 被拒绝（文本形式）
 */
public class VipEntity {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
