/*
 * Wraps a single SignedInfo under info on top of BaseEntity; info stays null until set.
 */
package com.bridador.jch.entity;

public class ContractEntity extends BaseEntity {
 private SignedInfo info;

    public SignedInfo getInfo() {
        return info;
    }

    public void setInfo(SignedInfo info) {
        this.info = info;
    }
}
