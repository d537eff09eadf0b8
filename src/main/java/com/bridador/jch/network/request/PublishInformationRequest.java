/*
 * Posts a paged query for one user to "2.0/intelligenceInfo/myPublishList" through the HttpRequest
 * base and parses the reply as PublishInformationResponse. The user id, page size and page number
 * are held as strings, set separately, then copied into a new form map whenever GetParameters is
 * called. Because each setter only stores the text it is given, nothing here checks that the
 * paging values are numeric; whatever string is set is the string sent.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.PublishInformationResponse;

import java.util.HashMap;
import java.util.Map;

public class PublishInformationRequest extends HttpRequest<PublishInformationResponse> {
    private static final String URL = "2.0/intelligenceInfo/myPublishList";
    private String userid;
    /**
     * Paging values are strings, not ints, so callers convert numbers themselves, for example
     * passing String.valueOf(20) for a page size of 20.
     */
    private String sizePerPage;
    private String currentPage;
    public PublishInformationRequest(Response.Listener<PublishInformationResponse> listener,
                              Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }
    /**
     * Caller-chosen method and URI; GetApiPath still returns URL.
     */
    public PublishInformationRequest(int method, String uriString,
                       Response.Listener<PublishInformationResponse> listener, Response.ErrorListener errorListener) {
        super(method, uriString, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // All three keys are put on every call; any field left unset is mapped to null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid",userid);
        params.put("sizePerPage",sizePerPage);
        params.put("currentPage",currentPage);
        return params;
    }

    @Override
    public Class<PublishInformationResponse> getResponseClass() {
        return PublishInformationResponse.class;
    }
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSizePerPage() {
        return sizePerPage;
    }

    public void setSizePerPage(String sizePerPage) {
        this.sizePerPage = sizePerPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }
}
