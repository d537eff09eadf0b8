/*
 * Lets the user pick secondary identities for a set of already chosen primary identities and saves
 * the choice on the server. onCreate reads the primary list and any earlier secondary choice from
 * the intent, loads the candidate secondary entities for those primary ids from JCHCache,
 * pre-checks the earlier choice, drops duplicates by slave id, and shows them in a grid. Pressing
 * the button requires at least one checked entity, posts the primary ids and the checked slave ids
 * as comma-joined strings, and on status 0 returns the whole entity list with RESULTCODE and
 * finishes.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.bridador.jch.R;
import com.bridador.jch.adapter.SecondaryStatusAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.MasterStatusEntity;
import com.bridador.jch.entity.Relations;
import com.bridador.jch.entity.SecondaryEntity;
import com.bridador.jch.entity.SlaverStatusEntity;
import com.bridador.jch.network.request.UpdateMasterRequest;
import com.bridador.jch.network.response.UpdateMasterResponse;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SecondaryStatusActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    private GridView mGridView;
    private Button mButton;
    private String TAG = getClass().getSimpleName();
    private int id = 0;
	private SecondaryStatusAdapter mAdapter;
	List<SecondaryEntity> entities;
	/**
	 * Result code sent back with the entity list after a successful save.
	 */
	public static int RESULTCODE = 99;
	/**
	 * Primary ids in the same order as masterstatusid, used for the cache lookup.
	 */
	int[] ids;
	/**主要人员的id */
	List<MasterStatusEntity> masterstatusid;
	List<Relations> relations;
	List<SlaverStatusEntity> slaverstatusid;
	/**
	 * Earlier choice, read under this class's own SLAVER_ID key; it is a new empty list when the
	 * first earlier-choice extra is null or empty.
	 */
	List<SlaverStatusEntity> slaverlist;
	Gson gson = new Gson();
	private static String SECONDARY_MAXID = "secondary_maxid";
	public static String SLAVER_ID="slaver_id";
	
	/**
	 * Extra key under which the entity list is returned to the caller.
	 */
	public static String SECONDARYLIST="secondarylist";
	private static String MASTERANDSLAVERELATION = "masterAndSlaveRelation";
	private static String SECONDARY_ID = "secondary_id";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary_status);
        Intent intent=getIntent();
        // The primary list must be present, because its size is read below without a null check.
        masterstatusid = (List<MasterStatusEntity>) intent.getSerializableExtra(MasterStatusActivity.MASTERS_TATUS_ID);
        slaverstatusid = (List<SlaverStatusEntity>) intent.getSerializableExtra(MasterStatusActivity.SLAVER_ID);
        // Example: primaries with ids 3 and 7 give ids = {3, 7}.
        ids = new int[masterstatusid.size()];
        for(int i =0;i<masterstatusid.size();i++){
            ids[i] = masterstatusid.get(i).getId();
            
        }
         // The same secondary identity can come back under several primaries, hence the duplicate
         // removal below.
         entities =JCHCache.getInstance(this).getSlavesByMaster(ids);
        // Without an earlier choice, the check flags are left as the cache returned them.
        if(slaverstatusid == null || slaverstatusid.size() ==0){
            slaverlist = new ArrayList<SlaverStatusEntity>();
        }else{
            slaverlist = (List<SlaverStatusEntity>) intent.getSerializableExtra(SLAVER_ID);
	        // Each entity is unchecked, then checked again if its slave id matches any earlier
	        // choice.
	        for(int i =0; i < entities.size(); i++){
                entities.get(i).setCheck(false);
                for(int k = 0;k<slaverlist.size();k++){
                    if(slaverlist.get(k).getId() == entities.get(i).getSlaveid()){
                        entities.get(i).setCheck(true);
                    }
                }
	        }
        }
        // Later entries with a slave id already seen are removed, scanning j downward so a removal
        // never shifts an index still to be visited; the first occurrence is kept. Example: slave
        // ids [5, 2, 5, 5] become [5, 2].
        for (int i = 0; i < entities.size(); i++) {
            for (int j = entities.size() - 1; j >i; j--) {
                if (entities.get(i).getSlaveid() == entities.get(j).getSlaveid()) {
                    entities.remove(j);
                }
            }
        }
        this.initTitle("次要身份");
        findViewById();
    }
    @Override
    public void findViewById() {
        mGridView = (GridView) this.findViewById(R.id.secondary_status_gridview);
        
        
        // The adapter works on the same entity objects whose check flags checkUp and slaveridlist
        // read.
        mAdapter = new SecondaryStatusAdapter(getApplicationContext(),entities);
        mGridView.setAdapter(mAdapter);
        mButton = (Button) this.findViewById(R.id.button);
        mButton.setText("选好了");
       
        
        // Listeners are attached here, after the grid and button exist, not from onCreate.
        initClick();
    }
    @Override
    public void initClick() {
        mButton.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button://完成
            // Nothing is sent unless at least one entity is checked.
            if(checkUp()==false){
                return;
            }
            upDateAllStatusNet();
            
            break;

        default:
            break;
        }
    }
    
    /**
     * 判断至少选择一项
     * @return
     */
    public boolean checkUp(){
        // Scans every entity, with no early exit, for a set check flag, and shows a toast when
        // none is found.
        boolean isChecked = false;
        for(SecondaryEntity entity:entities){
            if(entity.isCheck()){
                isChecked = true;
            }
        }
        if(!isChecked){
            Utils.makeToastAndShow(SecondaryStatusActivity.this,"请选择次要身份");
            return false;
        }
        return true;
    }
    /**
     * Reads the user id without a null check, so a user must be logged in.
     */
    public void upDateAllStatusNet(){
        UpdateMasterRequest request = new UpdateMasterRequest(new Response.Listener<UpdateMasterResponse>() {

			@Override
			public void onResponse(UpdateMasterResponse arg0) {
			    // On success the full entity list, unchecked entries included, goes back with each
			    // entity's check flag; a null reply does nothing.
			    if(arg0 !=null && arg0.getStatus()==0){
			        Intent intent=new Intent();
			        intent.putExtra(SECONDARYLIST,(Serializable)entities);
			        setResult(RESULTCODE,intent);
			        finish();
			    }else if(arg0 != null){
			        Utils.makeToastAndShow(SecondaryStatusActivity.this,arg0.getMessage());
			    }
			}
		}, SecondaryStatusActivity.this);
        request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
        request.setMasteridlist(masteridlist());
        request.setSlaveridlist(slaveridlist());
        WebUtils.doPost(request);
    }
    
    /**
     * Example: ids 3 and 7 build "3,7," and the trailing comma is cut to give "3,7". With no
     * primaries the string is empty and substring(0, -1) throws.
     */
    public String masteridlist(){
        String ids = "";
        for(int i =0 ;i<masterstatusid.size();i++){
            ids+= masterstatusid.get(i).getId() + ",";
        }
        ids = ids.substring(0,ids.length()-1);
        return ids;
    }
    
    /**
     * Joins the slave ids of checked entities the same way; checkUp runs first, so at least one id
     * is present and the trailing-comma cut is safe.
     */
    public String slaveridlist(){

        String id = "";
        for(int i =0 ;i<entities.size();i++){
            if(entities.get(i).isCheck() ==true){
                id += entities.get(i).getSlaveid() + ",";
            }
        }
        id = id.substring(0,id.length()-1);
        return id;
    }
    /**
     * Item clicks are received but change nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	
    }
	
}
