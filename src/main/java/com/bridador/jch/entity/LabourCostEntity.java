/*
 * Holds one labour-fee payment request; getStatus turns checkStatus into display text through the
 * STATUS table, whose index order must match the status codes.
 */
package com.bridador.jch.entity;

/**
 * 一条劳务费付款申请：付款单 id、项目、审核状态（0 未通过，1 已支付，2 审核中）、未通过原因、总包企业、
 * 申请时间、付款金额、已分配金额
 */
public class LabourCostEntity {

	/**
	 * Index equals the status code: 0, 1 and 2 in that order.
	 */
	private static final String[] STATUS = {"未通过", "已支付", "审核中"};

	private int paymentId;
	private String projectName;
	private int checkStatus;
	private String reason;
	private String enterpriseName;
	private String applyTime;
	/**
	 * Both money values stay as text, so any arithmetic on them needs parsing first.
	 */
	private String amount;
	private String already;

	public int getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public int getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

	/**
	 * 审核状态的文字；未知的状态值返回空串
	 */
	public String getStatus() {
		// checkStatus 2 gives STATUS[2], the in-review text; 3 fails the length check and -1 fails
		// the lower bound, both returning the empty string instead of throwing
		// ArrayIndexOutOfBoundsException.
		return checkStatus >= 0 && checkStatus < STATUS.length ? STATUS[checkStatus] : "";
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAlready() {
		return already;
	}

	public void setAlready(String already) {
		this.already = already;
	}
}
