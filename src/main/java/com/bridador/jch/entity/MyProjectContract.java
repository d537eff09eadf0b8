/*
 * Holds one contract line on top of BaseEntity: a count, a numeric price, price text, a profession
 * name, a unit name, a price date string and a workload string, each exposed through plain
 * accessors.
 */
package com.bridador.jch.entity;

public class MyProjectContract extends BaseEntity {
    private int num;
    /**
     * price is a double, so decimal amounts may not be stored exactly. price_contract and
     * price_date are separate strings, and nothing ties them to this value.
     */
    private double price;
    private String price_contract;
    private String professionname;
    private String unitname;
    private String price_date;
    private String workload;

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

    public String getPrice_contract() {
        return price_contract;
    }

    public void setPrice_contract(String price_contract) {
        this.price_contract = price_contract;
    }

    public String getProfessionname() {
        return professionname;
    }

    public void setProfessionname(String professionname) {
        this.professionname = professionname;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getPrice_date() {
        return price_date;
    }

    public void setPrice_date(String price_date) {
        this.price_date = price_date;
    }

    public String getWorkload() {
        return workload;
    }

    public void setWorkload(String workload) {
        this.workload = workload;
    }
}
