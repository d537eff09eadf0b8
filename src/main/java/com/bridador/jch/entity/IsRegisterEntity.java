/*
 * Holds a single int exist flag with a getter and setter; it reads 0 until set.
 */
package com.bridador.jch.entity;

public class IsRegisterEntity {

    /**
     * exist : 1
     */

    private int exist;

    public int getExist() {
        return exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }
}
