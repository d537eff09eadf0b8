/*
 * Wraps one EnrollInfo under info on top of BaseEntity; info stays null until set.
 */
package com.bridador.jch.entity;

public class EnrollEntity  extends BaseEntity {

   private EnrollInfo  info;

    public EnrollInfo getInfo() {
        return info;
    }

    public void setInfo(EnrollInfo info) {
        this.info = info;
    }
}
