/*
 * Requests one bill book's detail through the LlptHttpJsonRequest base, using a POST to a
 * slash-prefixed path, and names GetBillBookDetailResponse as the reply type. setBillbookid stores
 * the id, which GetParameters places in a new map under the key "billbookid".
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.GetBillBookDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class GetBillBookDetailRequest extends LlptHttpJsonRequest<GetBillBookDetailResponse> {
    private static final String APIPATH = "/blueapp/bill/getBillBookDetail";

    public GetBillBookDetailRequest(Response.Listener<GetBillBookDetailResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, APIPATH, callBack, errorCallBack);
    }

    /**
     * The caller selects the method and URL, yet GetApiPath keeps returning APIPATH.
     */
    public GetBillBookDetailRequest(int type, String url, Response.Listener<GetBillBookDetailResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }

    /**billbookid：String，string类型账单ID
     */
    private String billbookid;


    @Override
    public Map<String,String> GetParameters(){
        Map<String,String> map = new HashMap<String,String>();
        // The field is read at call time, and a bill book id that was never set is put in as null.
        map.put("billbookid",billbookid);
        return map;
    }

    @Override
    public Class<GetBillBookDetailResponse> getResponseClass() {
        return GetBillBookDetailResponse.class;
    }

    public String getBillbookid() {
        return billbookid;
    }

    public void setBillbookid(String billbookid) {
        this.billbookid = billbookid;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

}
