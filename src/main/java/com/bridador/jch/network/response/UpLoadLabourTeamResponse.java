/*
 * Exposes only the labour team id from its LabourTeamEntity data, and there is no setter; with
 * data null, getLabourTeamId throws NullPointerException.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.LabourTeamEntity;
import com.bridador.jch.network.HttpResponse;

public class UpLoadLabourTeamResponse extends HttpResponse {

    private LabourTeamEntity data;

    public Integer getLabourTeamId() {
        return data.getLabourTeamId();
    }

}
