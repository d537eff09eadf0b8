/*
 * Wraps the list of trades a listing needs to hire, as the data payload of a BaseEntity response;
 * the list is null until set.
 */
package com.bridador.jch.entity.livesource;

import com.bridador.jch.entity.BaseEntity;

import java.util.List;

/**
 * 找活需要招的工种
 */
public class ProfessionEntity extends BaseEntity {

    private List<Profession> data;

    public List<Profession> getData() {
	return data;
    }

    public void setData(List<Profession> data) {
	this.data = data;
    }

}
