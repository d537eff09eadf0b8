/*
 * Sends a POST that updates one work-history record and expects an EditWorkFileResponse. recordid
 * picks the record, and the other fields carry the new project name, comment, start time and end
 * time. GetParameters copies all five into a new map under keys that match the field names.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.EditWorkFileResponse;

import java.util.HashMap;
import java.util.Map;

public class EditWorkFileRequest extends HttpRequest<EditWorkFileResponse> {
    private static final String URL="2.0/ownInfo/updateRecord";

    public EditWorkFileRequest(Response.Listener<EditWorkFileResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, URL, callBack, errorCallBack);
    }

    /**
     * The method and URL are passed in by the caller, but GetApiPath is untouched and returns URL.
     */
    public EditWorkFileRequest(int type, String url, Response.Listener<EditWorkFileResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }

    /**recordid：token 工作履历ID
     */
    private String recordid;
    /**projectname：String，修改后的工作内容
     */
    private String projectname;
    /**
     * Sent under the key "comment" alongside the other record fields.
     */
    private String comment;
    /**starttime：String，修改后项目开始时间
     */
    private String starttime;
    /**endtime：String，修改后项目结束时间
     */
    private String endtime;


    @Override
    public Map<String,String> GetParameters(){
        // All five keys are added whether or not their setters were called, so unset fields appear
        // with null values. recordid is put first, but a HashMap does not keep insertion order.
        Map<String,String> map = new HashMap<String,String>();
        map.put("recordid",recordid);
        map.put("projectname",projectname);
        map.put("comment",comment);
        map.put("starttime",starttime);
        // The start and end times are forwarded as plain strings, with no check here that one
        // comes before the other.
        map.put("endtime",endtime);
        return map;
    }

    @Override
    public Class<EditWorkFileResponse> getResponseClass() {
        return EditWorkFileResponse.class;
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getProjectname() {
        return projectname;
    }

    public void setProjectname(String projectname) {
        this.projectname = projectname;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    @Override
    public String GetApiPath() {
        return URL;
    }

}
