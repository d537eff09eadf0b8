/*
 * Response carrying a single UserTypeEntity as its data payload, with a plain getter and setter
 * over HttpResponse.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.UserTypeEntity;
import com.bridador.jch.network.HttpResponse;

public class UserTypeResponse extends HttpResponse {
    private UserTypeEntity data;

    public UserTypeEntity getData() {
        return data;
    }

    public void setData(UserTypeEntity data) {
        this.data = data;
    }


}
