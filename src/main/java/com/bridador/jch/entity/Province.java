/*
 * Wraps a list of City entries for one province behind getClist and setClist; the list starts null
 * until set.
 */
package com.bridador.jch.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 存储地址地址的省份
 */
public class Province implements Serializable {
    private List<City> list = null;

    public List<City> getClist() {
        return list;
    }

    public void setClist(List<City> list) {
        this.list = list;
    }
}
