/*
 * Holds a list of SpecialtyEntity as data and offers a static helper that flattens such a list
 * into one-entry maps of id text to name. The helper takes its list as an argument, so it works on
 * any list, not only this response's own data.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.SpecialtyEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialtyResponse extends HttpResponse {
    List<SpecialtyEntity> data;

    public List<SpecialtyEntity> getData() {
        return data;
    }

    public void setData(List<SpecialtyEntity> data) {
        this.data = data;
    }

    /**
     * Flattens services and specialties of every entity into single-entry id-to-name maps.
     */
    public static List<Map<String, String>> setMap(List<SpecialtyEntity> data) {
        Map<String, String> map;
        List<Map<String, String>> maps = new ArrayList<>();
        // Order is kept, services before specialties per entity: service 3 "A" and specialty 7 "B"
        // yield [{"3":"A"}, {"7":"B"}]; an empty list yields an empty result, and a null list
        // throws NullPointerException.
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getService().size(); j++) {
                map = new HashMap<>();
                // This throws ClassCastException if an element is not a Service.
                map.put(data.get(i).getService().get(j).getId() + "", data.get(i).getService().get(j).getName());
                maps.add(map);
            }
            for (int j = 0; j < data.get(i).getSpecialty().size(); j++) {
                map = new HashMap<>();
                map.put(data.get(i).getSpecialty().get(j).getId() + "", data.get(i).getSpecialty().get(j).getName());
                maps.add(map);
            }

        }
        return maps;
    }
}
