/*
 * Adds a single TeamMsgInfo payload to HttpResponse through a getter and setter. The payload is
 * null until it is assigned.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.TeamMsgInfo;
import com.bridador.jch.network.HttpResponse;

public class GetTeamMsgResponse extends HttpResponse {

    private TeamMsgInfo data;

    public TeamMsgInfo getData() {
        return data;
    }

    public void setData(TeamMsgInfo data) {
        this.data = data;
    }
}
