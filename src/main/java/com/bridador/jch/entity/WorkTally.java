/*
 * Carries a work type's name and the URL of its picture as two String properties, with no logic
 * beyond the getters and setters.
 */
package com.bridador.jch.entity;

public class WorkTally {
    private String workName;//工种名称
    private String workPicurl;//工种名称图片

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getWorkPicurl() {
        return workPicurl;
    }

    public void setWorkPicurl(String workPicurl) {
        this.workPicurl = workPicurl;
    }
}
