/*
 * Sends a POST that updates a user's profile and expects an EditPersonMsgResponse. The caller
 * fills any of seven string fields through setters, and GetParameters then puts all seven into a
 * new map under keys that match the field names. The boolean flag is also stored on the object but
 * does not go into that map.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.EditPersonMsgResponse;

import java.util.HashMap;
import java.util.Map;

public class EditPersonMsgRequest extends HttpRequest<EditPersonMsgResponse> {
    private static final String URL="2.0/ownInfo/updateOwnInfo";
    /**
     * flag is readable and writable through isFlag and setFlag, but GetParameters never adds it,
     * so it does not affect the parameters built here.
     */
    private boolean flag;

    public EditPersonMsgRequest(Response.Listener<EditPersonMsgResponse> callBack, Response.ErrorListener errorCallBack) {
        super(Method.POST, URL, callBack, errorCallBack);
    }

    /**
     * The caller selects the method and URL, but GetApiPath still returns URL.
     */
    public EditPersonMsgRequest(int type, String url, Response.Listener<EditPersonMsgResponse> callBack, Response.ErrorListener errorCallBack) {
        super(type, url, callBack, errorCallBack);
    }

    /**userid：token,该工程师的用户ID  可选
     */
    private String userid;
    /**idcardnum：String类型，身份证号码，可选
     */
    private String idcardnum;
    /**avatarimg：String，用户头像照片，可选
     */
    private String avatarimg;
    /**username：String，修改后的名字，可选
     */
    private String username;
    /**cityid：String，修改后的城市信息，可选
     */
    private String cityid;
    /**worktime：String，修改后的星级信息，可选
     */
    private String worktime;
    /**realnameimg：String，实名认证照片，可选
     */
    private String realnameimg;


    @Override
    public Map<String,String> GetParameters(){
        // Each field's own comment marks it as optional, yet every key is put on every call. A
        // field that was never set therefore appears with a null value instead of being absent.
        Map<String,String> map = new HashMap<String,String>();
        map.put("userid",userid);
        map.put("idcardnum",idcardnum);
        map.put("avatarimg",avatarimg);
        map.put("username",username);
        map.put("cityid",cityid);
        map.put("worktime",worktime);
        // The map is rebuilt from the current field values each time, so setters called after one
        // GetParameters call change the next result.
        map.put("realnameimg",realnameimg);
        return map;
    }

    @Override
    public Class<EditPersonMsgResponse> getResponseClass() {
        return EditPersonMsgResponse.class;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getIdcardnum() {
        return idcardnum;
    }

    public void setIdcardnum(String idcardnum) {
        this.idcardnum = idcardnum;
    }

    public String getRealnameimg() {
        return realnameimg;
    }

    public void setRealnameimg(String realnameimg) {
        this.realnameimg = realnameimg;
    }

    public String getAvatarimg() {
        return avatarimg;
    }

    public void setAvatarimg(String avatarimg) {
        this.avatarimg = avatarimg;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public String GetApiPath() {
        return URL;
    }

}
