/*
 * Publishes a new work posting by POSTing eleven string fields, from the poster's user id through
 * the group list, to 2.0/Project/addProject, and parses the reply as PublisihWorkResponse. Callers
 * fill each field through its setter. The class checks none of them, so city ids, time formats,
 * the receive flag and the list separators must already be in the form the endpoint takes.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.PublisihWorkResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布活源
 */
public class PublisihWorkRequest extends HttpRequest<PublisihWorkResponse> {

    private static final String APIPATH = "2.0/Project/addProject";

    /** 用户id */
    private String userid;
    /** 项目名称 */
    private String name;
    /** 城市id */
    private String city;
    /** 详细地址 */
    private String area;
    /** 项目类型（主身份id 4-7） */
    private String type;
    /** 开始时间 */
    private String starttime;
    /** 结束时间 */
    private String endtime;
    /** 接收范围：1 所有人，2 熟人圈 */
    private String receive;
    /** 工种列表，以~分隔 */
    private String professions;
    /** 公司 */
    private String company;
    /** 熟人圈分组id，逗号分隔 */
    private String chatgroupList;

    public PublisihWorkRequest(Response.Listener<PublisihWorkResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // All eleven keys are put on every call, so fields the caller skipped, such as company or
        // the group list, still appear with null values.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("name", name);
        map.put("city", city);
        map.put("area", area);
        map.put("type", type);
        map.put("starttime", starttime);
        map.put("endtime", endtime);
        map.put("receive", receive);
        // Professions and group ids arrive already joined into single strings; no splitting or
        // joining happens in this class.
        map.put("professions", professions);
        map.put("company", company);
        map.put("chatgroupList", chatgroupList);
        return map;
    }

    @Override
    public Class<PublisihWorkResponse> getResponseClass() {
        return PublisihWorkResponse.class;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    /**
     * Stored verbatim; values other than 1 and 2 are not rejected here.
     */
    public void setReceive(String receive) {
        this.receive = receive;
    }

    public void setProfessions(String professions) {
        this.professions = professions;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setChatgroupList(String chatgroupList) {
        this.chatgroupList = chatgroupList;
    }
}
