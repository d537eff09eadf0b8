/*
 * Holds two lists on top of BaseEntity, Enrolledproject entries and Contractedproject entries.
 * This is the same pair MyPublishEntity carries, without its third list.
 */
package com.bridador.jch.entity;

import java.util.List;

public class MyThenWorkEntity extends BaseEntity {
    /**
     * Both lists read null until they are set.
     */
    private List<Enrolledproject> enrolledproject;
    private List<Contractedproject> contractedproject;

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
}
