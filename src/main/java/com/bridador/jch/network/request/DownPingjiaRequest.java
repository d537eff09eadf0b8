/*
 * Fetches comment details using the LlptHttpJsonRequest base instead of HttpRequest, over a POST
 * whose path begins with a slash. The caller sets five values through setters: commenting user,
 * project, start time, end time and comment type. GetParameters copies all five into a new map
 * under keys that match the field names. getResponseClass names GetPingjiaResponse as the reply
 * type.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.LlptHttpJsonRequest;
import com.bridador.jch.network.response.GetPingjiaResponse;

import java.util.HashMap;
import java.util.Map;

public class DownPingjiaRequest extends LlptHttpJsonRequest<GetPingjiaResponse> {
    private static final String APIPATH = "/mobi/relationNet/getAcepComDetail";

    public DownPingjiaRequest(Response.Listener<GetPingjiaResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, APIPATH, callBack, errorCallBack);
    }

    /**
     * The caller supplies the method and URL, but GetApiPath keeps returning APIPATH.
     */
    public DownPingjiaRequest(int type, String url, Response.Listener<GetPingjiaResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }

    /**是 评论用户ID
     */
    private String comment_userid;
    /**是 工程ID
     */
    private String projectid;
    /**是 开始时间
     */
    private String starttime;
    /**是 结束时间
     */
    private String endtime;
    /**是 评论类型
     */
    private String commenttype;

    @Override
    public Map<String,String> GetParameters(){
        // The map is built from the fields' values when this method runs, so every setter should
        // be called first. Any field left unset is still added as a key with a null value.
        Map<String,String> map = new HashMap<String,String>();
        map.put("comment_userid",comment_userid);
        map.put("projectid",projectid);
        // starttime and endtime go out as plain strings, and no format or order between them is
        // checked here.
        map.put("starttime",starttime);
        map.put("endtime",endtime);
        map.put("commenttype",commenttype);
        return map;
    }

    @Override
    public Class<GetPingjiaResponse> getResponseClass() {
        return GetPingjiaResponse.class;
    }

    public String getComment_userid() {
        return comment_userid;
    }

    public void setComment_userid(String comment_userid) {
        this.comment_userid = comment_userid;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getCommenttype() {
        return commenttype;
    }

    public void setCommenttype(String commenttype) {
        this.commenttype = commenttype;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

}
