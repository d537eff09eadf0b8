/*
 * Posts a paged query to "2.0/dynamic/history/talent" through the HttpRequest base, typing the
 * reply as TalentDynamicResponse. The user id and paging values are put on every call, while city
 * and master act as optional filters: each starts as an empty string and is added to the form map
 * only once set to something else. The map is built fresh on each GetParameters call from the
 * fields as they stand at that moment.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.TalentDynamicResponse;

import java.util.HashMap;
import java.util.Map;

public class TalentDynamicRequest extends HttpRequest<TalentDynamicResponse> {
    /**
     * Public, so other code can refer to the same path constant.
     */
    public static final String URL = "2.0/dynamic/history/talent";
    private String userid;
    private String currentPage;
    private String sizePerPage;
    /**
     * The empty string here means no filter; with city and master both left at "", the map holds
     * just userid, currentPage and sizePerPage.
     */
    private String city = "";
    private String master = "";
    private String slave = "";

    /**
     * Caller picks the method and URL; GetApiPath still returns URL.
     */
    public TalentDynamicRequest(int method, String url,
                                Response.Listener<TalentDynamicResponse> listener,
                                Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public TalentDynamicRequest(Response.Listener<TalentDynamicResponse> listener,
                                Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
    }
    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> params = new HashMap<String, String>();
        // These three are put unconditionally, so an unset userid or paging value becomes a null
        // entry.
        params.put("userid", userid);
        params.put("currentPage", currentPage);
        params.put("sizePerPage", sizePerPage);
        // Calls equals on the field, so city and master must not be set to null; for example
        // setCity("abc") adds a "city" entry, while setCity("") leaves it out of the next map.
        if (!city.equals("")) {
            params.put("city", city);
        }
        if (!master.equals("")) {
            params.put("master", master);
        }
        return params;
    }

    @Override
    public Class<TalentDynamicResponse> getResponseClass() {
        return TalentDynamicResponse.class;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getSizePerPage() {
        return sizePerPage;
    }

    public void setSizePerPage(String sizePerPage) {
        this.sizePerPage = sizePerPage;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getSlave() {
        return slave;
    }

    public void setSlave(String slave) {
        this.slave = slave;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }

}
