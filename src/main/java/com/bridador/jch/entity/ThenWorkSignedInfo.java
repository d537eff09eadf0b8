/*
 * Holds one contract row with both a day-rate price and a lump-sum amount as doubles, and the
 * reader decides which one applies. For example, price 0 with pricecontract 5000 reads as a 5000
 * lump sum, while price 300 reads as 300 per day.
 */
package com.bridador.jch.entity;

/**
 * 我在一个项目里的一份合同；price 为 0 时按 pricecontract（包活）计
 */
public class ThenWorkSignedInfo {

    private String professionid;
    /**
     * The count is kept as text and is not parsed here.
     */
    private String num;
    private double price; // 工日单价
    private double pricecontract; // 包活金额

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPricecontract() {
        return pricecontract;
    }

    public void setPricecontract(double pricecontract) {
        this.pricecontract = pricecontract;
    }
}
