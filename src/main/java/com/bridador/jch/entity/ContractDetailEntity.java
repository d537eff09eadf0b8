/*
 * Mutable contract detail. The daily price and the lump-sum price are stored side by side.
 */
package com.bridador.jch.entity;

/**
 * 一份签约的详情：签约时间、人数、日工价（为 0 时按包活总价 pricecontract 计）、包活总价（数字文本）
 */
public class ContractDetailEntity {

	private String createtime;
	private int num;
	/**
	 * A double. When it is 0, the displayed cost comes from pricecontract instead.
	 */
	private double price;
	/**
	 * Stored as text, so callers must parse it before doing arithmetic with it.
	 */
	private String pricecontract;

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getPricecontract() {
		return pricecontract;
	}

	public void setPricecontract(String pricecontract) {
		this.pricecontract = pricecontract;
	}
}
