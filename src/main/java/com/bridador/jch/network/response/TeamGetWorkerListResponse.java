/*
 * Wraps one TeamJigongWorkerModel as the data payload of an HttpResponse, with a plain getter and
 * setter.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;
import com.bridador.jch.network.TeamJigongWorkerModel;

public class TeamGetWorkerListResponse extends HttpResponse {
    private TeamJigongWorkerModel data;

    public TeamJigongWorkerModel getData() {
        return data;
    }

    public void setData(TeamJigongWorkerModel data) {
        this.data = data;
    }
}
