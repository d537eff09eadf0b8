/*
 * Groups a list of master statuses and a list of secondary statuses in one object.
 */
package com.bridador.jch.entity;

import java.util.List;

public class StatusInfo {
   /**
    * Both lists are public as well as wrapped by accessors, so callers may bypass the setters;
    * both start null.
    */
   public List<MasterStatusEntity> masterStatusEntities;
    public List<SecondaryStatusEntity> secondaryStatusEntities;

    public List<MasterStatusEntity> getMasterStatusEntities() {
        return masterStatusEntities;
    }

    public void setMasterStatusEntities(List<MasterStatusEntity> masterStatusEntities) {
        this.masterStatusEntities = masterStatusEntities;
    }

    public List<SecondaryStatusEntity> getSecondaryStatusEntities() {
        return secondaryStatusEntities;
    }

    public void setSecondaryStatusEntities(List<SecondaryStatusEntity> secondaryStatusEntities) {
        this.secondaryStatusEntities = secondaryStatusEntities;
    }
}
