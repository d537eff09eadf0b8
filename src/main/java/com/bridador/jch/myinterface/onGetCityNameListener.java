/*
 * City-selection callback with three overloads: a code and a name, an AreaModel, or a string map.
 */
package com.bridador.jch.myinterface;

import com.bridador.jch.entity.AreaModel;

import java.util.Map;

public interface onGetCityNameListener {

    void getCity(String cityCode, String cityName);
    void getCity(AreaModel area);
    void getCity(Map<String, String> map);

}
