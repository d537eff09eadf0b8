package com.bridador.jch.entity;

/**
 * Pairs a show flag with an integer userType; they default to false and 0 until set.
 */
public class ShowLabourEntity {
    private boolean show;
    private int userType;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
