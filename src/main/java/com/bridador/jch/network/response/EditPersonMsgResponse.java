/*
 * Carries an IdcardAndAvatarEntity payload. The class defines a getter but no setter, so outside
 * this package the field cannot be set through a method.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.IdcardAndAvatarEntity;
import com.bridador.jch.network.HttpResponse;

public class EditPersonMsgResponse extends HttpResponse {

    IdcardAndAvatarEntity  data;

    public IdcardAndAvatarEntity getData() {
        return data;
    }
}
