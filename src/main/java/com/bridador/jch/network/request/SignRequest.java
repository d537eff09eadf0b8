/*
 * Posts five string fields to "2.0/Project/addProjectContract" through the HttpRequest base and
 * types the reply as SignResponse. Callers fill the fields through setters, and GetParameters
 * copies them into a new map under keys matching the field names. Nothing here relates price to
 * priceContract or checks that either is numeric.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.SignResponse;

import java.util.HashMap;
import java.util.Map;

public class SignRequest extends HttpRequest<SignResponse> {
    private static final String APIPATH = "2.0/Project/addProjectContract";
    private String  projectid;
    private String  enrollid;
    /**
     * price and priceContract are separate strings and both are sent; neither is derived from the
     * other.
     */
    private String  price;
    private String  contractNum;
    private String  priceContract;
    public SignRequest(Response.Listener<SignResponse> listener,
                         Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    /**
     * Caller-chosen method and URI; GetApiPath still returns APIPATH.
     */
    public SignRequest(int method, String uriString,
                         Response.Listener<SignResponse> listener, Response.ErrorListener errorListener) {
        super(method, uriString, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // Keys keep the fields' casing, so "contractNum" and "priceContract" are camel-case while
        // the other three are all lower case; any field not set maps to null.
        Map<String, String> params = new HashMap<String, String>();
        params.put("projectid",projectid);
        params.put("enrollid",enrollid);
        params.put("price",price);
        params.put("contractNum",contractNum);
        params.put("priceContract",priceContract);
        return params;
    }


    @Override
    public Class<SignResponse> getResponseClass() {
        return SignResponse.class;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getEnrollid() {
        return enrollid;
    }

    public void setEnrollid(String enrollid) {
        this.enrollid = enrollid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContractNum() {
        return contractNum;
    }

    public void setContractNum(String contractNum) {
        this.contractNum = contractNum;
    }

    public String getPriceContract() {
        return priceContract;
    }

    public void setPriceContract(String priceContract) {
        this.priceContract = priceContract;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }
}
