/*
 * Wraps a list of SecondRelationshipDto records together with the fields inherited from
 * BaseEntity.
 */
package com.bridador.jch.entity;

import java.util.List;

public class SecondRelationentity extends BaseEntity {

    private static final long serialVersionUID = 22170629240617932L;

    /**
     * data has package access, so classes in this package can read it without the getter.
     */
    List<SecondRelationshipDto> data;

    public List<SecondRelationshipDto> getData() {
        return data;
    }

    public void setData(List<SecondRelationshipDto> data) {
        this.data = data;
    }


}
