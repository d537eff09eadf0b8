/*
 * Bundles three independent lists on top of BaseEntity, one each of Enrolledproject,
 * Contractedproject and Unenrollproject entries, each held and returned by reference.
 */
package com.bridador.jch.entity;

import java.util.List;

public class MyPublishEntity extends BaseEntity {
    /**
     * Each list starts null and stays null until its setter is called, so code that iterates them
     * should check for null first.
     */
    private List<Enrolledproject> enrolledproject;
    private List<Contractedproject> contractedproject;
    private List<Unenrollproject> unenrollproject;

    public List<Enrolledproject> getEnrolledproject() {
        return enrolledproject;
    }

    public void setEnrolledproject(List<Enrolledproject> enrolledproject) {
        this.enrolledproject = enrolledproject;
    }

    public List<Contractedproject> getContractedproject() {
        return contractedproject;
    }

    public void setContractedproject(List<Contractedproject> contractedproject) {
        this.contractedproject = contractedproject;
    }

    public List<Unenrollproject> getUnenrollproject() {
        return unenrollproject;
    }

    public void setUnenrollproject(List<Unenrollproject> unenrollproject) {
        this.unenrollproject = unenrollproject;
    }
}
