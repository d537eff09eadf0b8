/*
 * Exposes one nullable Integer team id, through a getter only.
 */
package com.bridador.jch.entity;

public class LabourTeamEntity {
    private Integer labourTeamId;

    public Integer getLabourTeamId() {
        return labourTeamId;
    }
}
