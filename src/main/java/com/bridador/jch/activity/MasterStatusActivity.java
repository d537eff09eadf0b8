/*
 * Lets the user pick one or more primary identities from a cached list, with those passed in the
 * "master" extra already selected. It then forwards the selection and the incoming secondary list
 * to SecondaryStatusActivity, and passes that activity's result back to its own caller. initList
 * has to run before findViewById, because the adapter is built over list. checkUp rebuilds
 * masterStatusEntities from the check flags, and onActivityResult reuses that list when returning.
 * getRelation posts a fixed id to a relations endpoint and hands the nested data object to
 * RelationsUtils.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.bridador.jch.R;
import com.bridador.jch.adapter.MasterStatusAdapter;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.MasterStatusEntity;
import com.bridador.jch.entity.SlaverStatusEntity;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.RelationsUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MasterStatusActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView mGridView;
    private MasterStatusAdapter mAdapter;

    private List<MasterStatusEntity> isCheckList;
    private List<MasterStatusEntity> list;
    private Button mButton;
    private List<SlaverStatusEntity> slaverList;
    /**
     * The request to SecondaryStatusActivity uses code 0, and this activity answers its own caller
     * with 100.
     */
    public static int REQUESTCODE = 0;
    public static int RESULTCODE = 100;
    /**
     * The ID key also serves as the form parameter name in getRelation.
     */
    public static String ID = "id";
    public static String MASTERS_TATUS_ID = "masterStatusId";
    public static String SLAVER_ID = "slaver_id";
    public static String JSONSTRING = "jsonstring";
    /**
     * Filled by checkUp when the button is pressed and read again in onActivityResult; it stays
     * null until a selection has passed checkUp.
     */
    List<MasterStatusEntity> masterStatusEntities;

    private String id = "0";

    String pos;

    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_status);
        // The order matters: findViewById hands list to the adapter, so list must already be
        // loaded and marked.
        initList();
        findViewById();
        initTitle("主要身份");
    }

    private void initList() {
        Intent intent = getIntent();
        // The caller must supply the "master" extra whenever the cache holds entries, since
        // isCheckList is iterated for each cached entry; slaverList is only passed along.
        isCheckList = (List<MasterStatusEntity>) intent.getSerializableExtra("master");
        slaverList = (List<SlaverStatusEntity>) intent.getSerializableExtra(SLAVER_ID);
        list = JCHCache.getInstance(this).getMasters();
        // 遍历缓存的主身份列表，先全部设为未选中
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCheck(false);
            // 遍历传递过来的已选列表，将id一样的设为选中
            for (int j = 0; j < isCheckList.size(); j++) {
                // Each cached entry is compared with every passed entry. For example, cached ids
                // 1, 2 and 3 with a passed id 3 leave only the third entry checked.
                if (isCheckList.get(j).getId() == list.get(i).getId()) {
                    list.get(i).setCheck(true);
                }
            }
        }
    }

    @Override
    public void findViewById() {
        mGridView = (GridView) findViewById(R.id.master_status_gridview);
        mAdapter = new MasterStatusAdapter(getApplicationContext(), list);
        mGridView.setAdapter(mAdapter);
        mButton = (Button) findViewById(R.id.button);
        mButton.setText("选好了");
        initClick();
    }

    @Override
    public void initClick() {
        mButton.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                if (!checkUp()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, SecondaryStatusActivity.class);
                // masterStatusEntities is the ArrayList built by checkUp, so the Serializable cast
                // holds for it.
                intent.putExtra(MASTERS_TATUS_ID, (Serializable) masterStatusEntities);
                intent.putExtra(SLAVER_ID, (Serializable) slaverList);
                // The result comes back through onActivityResult with this same request code.
                startActivityForResult(intent, REQUESTCODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

    }

    /**
     * 检查是否选择了主身份，并收集选中的主身份
     * @return boolean
     */
    public boolean checkUp() {
        // A new list is created on every call, so pressing the button again does not pile up
        // earlier selections.
        masterStatusEntities = new ArrayList<MasterStatusEntity>();
        boolean isMasterFlag = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                masterStatusEntities.add(list.get(i));
                isMasterFlag = true;
            }
        }
        if (!isMasterFlag) {
            Utils.makeToastAndShow(MasterStatusActivity.this, "请选择主要身份");
            return false;
        }

        return true;
    }

    // 请求关系效验
    public void getRelation() {
        // The POST goes to the service base URL plus the relations path, with its form body built
        // by getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.SERVICE_URL + "2.0/commonutil/master/relations",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            object.getJSONObject("data").getString("maxid");
                            // The response is expected to hold data.data as an object; it is
                            // turned back into a JSON string for RelationsUtils. A malformed
                            // response only prints a stack trace, and RelationsUtils is not
                            // initialised.
                            RelationsUtils.init(object.getJSONObject("data").getJSONObject("data").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The id parameter is always sent as "1".
                params.put(ID, 1 + "");
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        WebUtils.doPost(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent1) {
        super.onActivityResult(requestCode, resultCode, intent1);
        // The result is passed on only when the request code matches and the child returned its
        // own RESULTCODE; any other result leaves this screen open.
        if (requestCode == REQUESTCODE && resultCode == SecondaryStatusActivity.RESULTCODE) {
            intent1.putExtra(MASTERS_TATUS_ID, (Serializable) masterStatusEntities);
            intent1.putExtra(SecondaryStatusActivity.SECONDARYLIST,
                    intent1.getSerializableExtra(SecondaryStatusActivity.SECONDARYLIST));
            // The caller gets code 100 with the chosen primary list and the secondary list, and
            // then this screen closes.
            setResult(RESULTCODE, intent1);
            finish();
        }
    }
}
