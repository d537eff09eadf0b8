/*
 * Carries the city chosen as a find-work filter, held as a full CityEntity under the name cityid;
 * it is null until set.
 */
package com.bridador.jch.entity.worksouce.source;

import com.bridador.jch.entity.BaseEntity;
import com.bridador.jch.entity.CityEntity;

/**
 * 找活筛选
 */
public class FiltrateEntity extends BaseEntity {

    private CityEntity cityid;

    public CityEntity getCityid() {
        return cityid;
    }

    public void setCityid(CityEntity cityid) {
        this.cityid = cityid;
    }
}
