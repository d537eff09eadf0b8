/*
 * Represents one enrollment: its id, the enroller's EnrollerInfo, and an enroll count, each with a
 * plain getter and setter.
 */
package com.bridador.jch.entity;

public class EnrollList {
    /**
     * enrollid : 73
     * enrollerInfo : {"level":"4","worktime":0,"avatarid":0,"cityid":110102,"opinion":5,"phonenumber":"13800000001","realstatus":3,"userid":"3800000001","username":"李四"}
     * enrollnum : 5
     */

    private int enrollid;
    private EnrollerInfo enrollerInfo;
    /**
     * enrollnum reads 0 until set, and enrollerInfo stays null until set, so callers reading it
     * must handle null.
     */
    private int enrollnum;

    public int getEnrollid() {
        return enrollid;
    }

    public void setEnrollid(int enrollid) {
        this.enrollid = enrollid;
    }

    public EnrollerInfo getEnrollerInfo() {
        return enrollerInfo;
    }

    public void setEnrollerInfo(EnrollerInfo enrollerInfo) {
        this.enrollerInfo = enrollerInfo;
    }

    public int getEnrollnum() {
        return enrollnum;
    }

    public void setEnrollnum(int enrollnum) {
        this.enrollnum = enrollnum;
    }
}
