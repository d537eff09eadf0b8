/*
 * Holds the list of second-degree relationship entries, each a SecondRelationshipDto, as the data
 * payload of a BaseEntity response.
 */
package com.bridador.jch.entity.friend;

import com.bridador.jch.entity.BaseEntity;

import java.util.List;

/**
 * 二级关系
 */
public class SecondRelationentity extends BaseEntity {
    private static final long serialVersionUID = 22170629240617932L;

    List<SecondRelationshipDto> data;

    public List<SecondRelationshipDto> getData() {
	return data;
    }

    public void setData(List<SecondRelationshipDto> data) {
	this.data = data;
    }

}
