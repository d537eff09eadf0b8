/*
 * Holds the 23 form fields shared by creating and editing an intelligence post and sends them as
 * one POST form. Subclasses pass their path to the protected constructor and supply GetApiPath and
 * getResponseClass, which this class does not override. Callers fill the fields through the
 * setters, then GetParameters copies each into a new map under its field name. A subclass such as
 * AlterInformationRequest calls super.GetParameters and adds its own keys to that map.
 */
package com.bridador.jch.network.request;

import com.android.volley.Response;
import com.bridador.jch.network.HttpRequest;
import com.bridador.jch.network.HttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布、修改情报共用的表单（项目、施工、负责人电话和图片）；子类给出路径和响应类
 */
public abstract class InformationFormRequest<T extends HttpResponse> extends HttpRequest<T> {

    /** 发布人用户id */
    private String user;
    /** 项目名称 */
    private String name;
    /** 总包单位 */
    private String unit;
    /** 城市id */
    private String region;
    /** 地址 */
    private String address;
    /** 面积 */
    private String area;
    /** 合同类型 */
    private String mode;
    /** 工程类型 */
    private String category;
    /** 计划开始时间 */
    private String starttime;
    /** 发布到期时间 */
    private String endtime;
    /** 施工阶段 */
    private String stage;
    /** 所需工种 */
    private String profession;
    /** 施工开始时间 */
    private String stime;
    /** 施工结束时间 */
    private String etime;
    /** 发包方电话 */
    private String create;
    /** 总包电话 */
    private String contract;
    /** 技术负责人电话 */
    private String technology;
    /** 施工队长电话 */
    private String team;
    /** 质检员电话 */
    private String inspector;
    /** 另包工人电话 */
    private String worker;
    /** 安全员电话 */
    private String safety_officer;
    /** 项目简介 */
    private String descriptionText;
    /** 图片，base64 以逗号分隔 */
    private String imgs;

    /**
     * The constructor is protected and takes the path, so each subclass picks its endpoint while
     * the POST method stays fixed for all of them.
     */
    protected InformationFormRequest(String path, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, path, listener, errorListener);
    }


    @Override
    public Map<String, String> GetParameters() {
        // A new HashMap on each call lets a subclass add entries without touching shared state; a
        // subclass key equal to one of these 23 would overwrite it, since put replaces the value.
        Map<String, String> map = new HashMap<String, String>();
        // The publisher's id goes under the key user, not userid as in other requests.
        map.put("user", user);
        map.put("name", name);
        map.put("unit", unit);
        map.put("region", region);
        map.put("address", address);
        map.put("area", area);
        map.put("mode", mode);
        map.put("category", category);
        // starttime and endtime are the planned start and the publish expiry, while stime and
        // etime below are the construction period; these four are distinct keys and are easy to
        // mix up.
        map.put("starttime", starttime);
        map.put("endtime", endtime);
        map.put("stage", stage);
        map.put("profession", profession);
        map.put("stime", stime);
        map.put("etime", etime);
        // The seven phone numbers, create through safety_officer, go under their field names as
        // given; none is checked or formatted here.
        map.put("create", create);
        map.put("contract", contract);
        map.put("technology", technology);
        map.put("team", team);
        map.put("inspector", inspector);
        map.put("worker", worker);
        map.put("safety_officer", safety_officer);
        map.put("descriptionText", descriptionText);
        // The field note says the images arrive as one comma-joined base64 string; they are passed
        // on unchanged.
        map.put("imgs", imgs);
        return map;
    }


    public void setUser(String user) {
        this.user = user;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setInspector(String inspector) {
        this.inspector = inspector;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }

    public void setSafety_officer(String safety_officer) {
        this.safety_officer = safety_officer;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
