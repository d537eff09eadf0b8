/*
 * Builds a POST request that submits a labour team's details to the add-labour path, with
 * UpLoadLabourTeamResponse as the parse target. Every parameter is read from one
 * UpLoadLabourEntity that the caller supplies through setUpLoadLabourEntity. That setter must run
 * before GetParameters, because that method reads the entity without any check. This class has
 * only the one constructor, with a fixed method and path.
 */
package com.bridador.jch.network.request;

import android.util.Log;

import com.android.volley.Response;
import com.bridador.jch.entity.UpLoadLabourEntity;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.response.UpLoadLabourTeamResponse;

import java.util.HashMap;
import java.util.Map;

public class UpLoadRequst extends HttpRequest<UpLoadLabourTeamResponse> {


    /**
     * Static and not final, so this value is shared by every instance and is the one field both
     * the constructor and GetApiPath read.
     */
    private static String requstUrl = "labour/addLabour";
    private UpLoadLabourEntity upLoadLabourEntity;
    /**
     * The only constructor, so the request always uses POST and requstUrl.
     */
    public UpLoadRequst(Response.Listener<UpLoadLabourTeamResponse> responseListener, Response.ErrorListener errorListener) {
        super(Method.POST, requstUrl, responseListener, errorListener);
    }

    /**
     * Must be called before GetParameters. If it is not, the entity is null and the first getter
     * call throws a NullPointerException.
     */
    public void setUpLoadLabourEntity(UpLoadLabourEntity upLoadLabourEntity) {
        this.upLoadLabourEntity = upLoadLabourEntity;
    }

    @Override
    public String GetApiPath() {
        return requstUrl;
    }

    @Override
    public Map<String, String> GetParameters() {
        // raw map: the labour category id is put without string conversion
        HashMap map = new HashMap();
        // Writes the work type list to the debug log on every parameter build, before the map is
        // filled.
        Log.d("TAG___GetParameters",upLoadLabourEntity.getWorkTypeList());
        map.put("workTypeList",upLoadLabourEntity.getWorkTypeList());
        map.put("userId", upLoadLabourEntity.getUserId());
        map.put("labourTeamName", upLoadLabourEntity.getLabourTeamName());
        map.put("captainName",upLoadLabourEntity.getCaptainName());
        map.put("labourEnterpriseName",upLoadLabourEntity.getLabourEnterpriseName());
        map.put("labourAddress",upLoadLabourEntity.getLabourAddress());
        // Concatenating with an empty string turns the getter's result into text. For example, 20
        // becomes "20", and a null object result becomes "null".
        map.put("labourScale",""+upLoadLabourEntity.getLabourScale());
        map.put("labourCategoryId",""+upLoadLabourEntity.getLabourCategoryId());
        map.put("freeTimeStart", upLoadLabourEntity.getFreeTimeStart());
        map.put("freeTimeEnd",upLoadLabourEntity.getFreeTimeEnd());
        map.put("contacts",upLoadLabourEntity.getContacts());
        map.put("contactsPhone",upLoadLabourEntity.getContactsPhone());
        map.put("labourDetail",upLoadLabourEntity.getLabourDetail());
        map.put("icon", upLoadLabourEntity.getIcon());
        map.put("labourCity",upLoadLabourEntity.getmLabourCity());
        map.put("labourTeamId",upLoadLabourEntity.getLabourTeamId());
        // Sends the same category value a second time under a different key, this time without the
        // empty-string concatenation used above.
        map.put("laborCategoryId",upLoadLabourEntity.getLabourCategoryId());
        return map;
    }

    @Override
    public Class<UpLoadLabourTeamResponse> getResponseClass() {
        return UpLoadLabourTeamResponse.class;
    }
}
