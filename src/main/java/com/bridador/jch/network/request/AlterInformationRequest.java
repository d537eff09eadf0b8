/*
 * Edits an existing intelligence post: it reuses the shared form fields from
 * InformationFormRequest and adds the post id and the ids of server images to remove, all sent to
 * the update path.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.response.AlterInformationResponse;

import java.util.Map;

/**
 * 修改情报：发布的表单加上情报id和要删除的服务器图片
 */
public class AlterInformationRequest extends InformationFormRequest<AlterInformationResponse> {

    private static final String APIPATH = "2.0/intelligenceInfo/update";
    /** 情报id */
    private String id;
    /** 要删除的服务器图片id，逗号分隔 */
    private String imgids;

    public AlterInformationRequest(Response.Listener<AlterInformationResponse> listener, Response.ErrorListener errorListener) {
        super(APIPATH, listener, errorListener);
    }

    @Override
    public Map<String, String> GetParameters() {
        // The parent map holds the 23 shared form keys; adding id and imgids gives 25, and neither
        // key clashes with one already there.
        Map<String, String> map = super.GetParameters();
        map.put("id", id);
        map.put("imgids", imgids);
        return map;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    @Override
    public Class<AlterInformationResponse> getResponseClass() {
        return AlterInformationResponse.class;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgids(String imgids) {
        this.imgids = imgids;
    }
}
