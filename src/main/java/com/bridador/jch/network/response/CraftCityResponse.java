/*
 * Carries the cities as a CityEntity list in data; the list stays null until one is set.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.CityEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

/**
 * 匠才动态的城市列表
 */
public class CraftCityResponse extends HttpResponse {

    private List<CityEntity> data;

    public List<CityEntity> getData() {
        return data;
    }

    public void setData(List<CityEntity> data) {
        this.data = data;
    }
}
