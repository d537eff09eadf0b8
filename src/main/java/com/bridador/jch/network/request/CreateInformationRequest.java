/*
 * Publishes a new intelligence post: all form fields and GetParameters come from
 * InformationFormRequest, and this class supplies only the create path and the response type.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.response.CreateInformationResponse;

/**
 * 发布情报
 */
public class CreateInformationRequest extends InformationFormRequest<CreateInformationResponse> {

    private static final String APIPATH = "2.0/intelligenceInfo/create";

    public CreateInformationRequest(Response.Listener<CreateInformationResponse> listener, Response.ErrorListener errorListener) {
        // The same path constant goes to the parent and is returned by GetApiPath.
        super(APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Class<CreateInformationResponse> getResponseClass() {
        return CreateInformationResponse.class;
    }
}
