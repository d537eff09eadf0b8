/*
 * Adds a work-history record as a POST: GetParameters copies the five fields set through setters
 * into a new map under the same key names, and the reply is read as AddWorkFileResponse.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.AddWorkFileResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加工作档案
 */
public class AddWorkFileRequest extends HttpRequest<AddWorkFileResponse> {

    private static final String APIPATH = "2.0/ownInfo/addRecord";

    /** 用户id */
    private String userid;
    /** 项目名称 */
    private String projectname;
    /** 工作内容 */
    private String comment;
    /** 开始时间 */
    private String starttime;
    /** 结束时间 */
    private String endtime;

    public AddWorkFileRequest(Response.Listener<AddWorkFileResponse> listener, Response.ErrorListener errorListener) {
        // The path passed to the superclass is the same constant that GetApiPath returns.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Map<String, String> GetParameters() {
        // Keys match the field names exactly; a field left unset is sent as a null map value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        map.put("projectname", projectname);
        map.put("comment", comment);
        // The start and end times pass through exactly as the caller formatted them; nothing here
        // parses them or checks their order.
        map.put("starttime", starttime);
        map.put("endtime", endtime);
        return map;
    }

    @Override
    public Class<AddWorkFileResponse> getResponseClass() {
        return AddWorkFileResponse.class;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
