/*
 * Pairs an int user type with a show flag. They read as 0 and false until set, and no other logic
 * is attached.
 */
package com.bridador.jch.entity;

public class UserTypeEntity {
    private int userType;
    private boolean show;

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
