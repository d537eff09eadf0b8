/*
 * Carries a single boolean data result on top of BaseEntity's fields; it defaults to false until
 * set.
 */
package com.bridador.jch.entity;

public class TeamAddSchemeEntity extends BaseEntity{

    /**
     * code : 0
     * msg : ok
     * data : true
     */

    boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
