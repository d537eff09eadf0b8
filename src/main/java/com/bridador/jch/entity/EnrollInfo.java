/*
 * Groups a project with its enrollment list and a minimum and maximum price; the prices are floats
 * whose setters accept either an int or a float.
 */
package com.bridador.jch.entity;

import java.util.List;

public class EnrollInfo {
    private List<EnrollList> enrollList;
    private Project project;
    private float projectMaxPrice;
    private float projectMinPrice;

    public List<EnrollList> getEnrollList() {
        return enrollList;
    }

    public void setEnrollList(List<EnrollList> enrollList) {
        this.enrollList = enrollList;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * The int overload widens to float, which is exact only up to 16777216; for example 16777217
     * is stored as 16777216.
     */
    public void setProjectMaxPrice(int projectMaxPrice) {
        this.projectMaxPrice = projectMaxPrice;
    }

  public  void setProjectMinPrice(int projectMinPrice){
      this.projectMinPrice = projectMinPrice;
  }

    /**
     * Nothing keeps projectMinPrice at or below projectMaxPrice; each is stored as given.
     */
    public float getProjectMaxPrice() {
        return projectMaxPrice;
    }

    public void setProjectMaxPrice(float projectMaxPrice) {
        this.projectMaxPrice = projectMaxPrice;
    }

    public float getProjectMinPrice() {
        return projectMinPrice;
    }

    public void setProjectMinPrice(float projectMinPrice) {
        this.projectMinPrice = projectMinPrice;
    }
}
