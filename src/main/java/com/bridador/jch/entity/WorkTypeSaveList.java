/*
 * Extends BaseEntity with one list of WorkTypeSave items, which is stored and returned as given
 * with no copying or null handling.
 */
package com.bridador.jch.entity;

import java.util.List;

public class WorkTypeSaveList extends BaseEntity {
    List<WorkTypeSave> workTypeSaves;

    public List<WorkTypeSave> getWorkTypeSaves() {
        return workTypeSaves;
    }

    public void setWorkTypeSaves(List<WorkTypeSave> workTypeSaves) {
        this.workTypeSaves = workTypeSaves;
    }
}
