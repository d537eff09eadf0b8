/*
 * Lets the user tick labour categories and returns the ticks to the caller. The caller must pass a
 * boolean array extra named "checkedType". It is copied into a list shared with the adapter while
 * a request loads the category names. Pressing the confirm button turns the adapter's flags back
 * into a boolean array, puts it on the launching intent and finishes with result code
 * LABOUR_TYPE_RESULT.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.adapter.LabourTypeRecycleAdapter;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.LabourTypeEntity;
import com.bridador.jch.network.request.LabourTypeRequst;
import com.bridador.jch.network.request.LabourTypeResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabourTypeCheckActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mLabourTypeRecycler;
    private Button mLabourTypeCommitBtn;
    /**
     * Maps each category's raw name, before "/n" is stripped, to its id.
     */
    private Map<String, Integer> mLabourTypeMap = new HashMap<>();
    private List<String> mLabourTypeNameList = new ArrayList<>();
    private LabourTypeRecycleAdapter labourTypeRecycleAdapter;
    private Intent intent;
    private ArrayList<Boolean> checkedType = new ArrayList<>();
    /**
     * Sent as the result code in place of RESULT_OK, so callers must compare the result code
     * against 3.
     */
    public static final int LABOUR_TYPE_RESULT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_labour_type_check);
        initTitle("选择专业类别");
        findViewById();
        initClick();
        initData();
    }

    private void initRecycle() {
        mLabourTypeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        labourTypeRecycleAdapter = new LabourTypeRecycleAdapter(mLabourTypeNameList, checkedType);
        mLabourTypeRecycler.setAdapter(labourTypeRecycleAdapter);
    }

    private void initData() {
        intent = getIntent();
        // getBooleanArrayExtra gives null when the extra is absent, and the loop would then throw,
        // so callers must always send it.
        boolean[] checkedType = intent.getBooleanArrayExtra("checkedType");
        for (int i = 0; i < checkedType.length; i++) {
            this.checkedType.add(checkedType[i]);
        }
        // The request is only sent here. Its listener runs later and relies on initRecycle having
        // already set labourTypeRecycleAdapter.
        initLabourTypeData();
        initRecycle();

    }

    private void initLabourTypeData() {
        LabourTypeRequst request = new LabourTypeRequst(new Response.Listener<LabourTypeResponse>() {
            @Override
            public void onResponse(LabourTypeResponse response) {
                List<LabourTypeEntity.DataBean> data = response.getData();
                for (int i = 0; i < data.size(); i++) {
                    mLabourTypeMap.put(data.get(i).getLaborCategoryName(), data.get(i).getLaborCategoryId());
                    // Removes the literal two characters slash and n, not a newline, from the
                    // displayed name.
                    mLabourTypeNameList.add(data.get(i).getLaborCategoryName().replace("/n", ""));
                    labourTypeRecycleAdapter.notifyDataSetChanged();
                }
                // The loading dialog is closed only after all names have been added.
                Utils.closeDialog();
            }
        }, this);
        Utils.showDialog(this);
        WebUtils.doPost(request);
    }

    @Override
    public void findViewById() {
        mLabourTypeRecycler = (RecyclerView) findViewById(R.id.mLabourTypeRecycler);
        mLabourTypeCommitBtn = (Button) findViewById(R.id.mLabourTypeCommitBtn);
        mLabourTypeCommitBtn.setText("确定");
    }

    @Override
    public void initClick() {
        mLabourTypeCommitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLabourTypeCommitBtn:
                setActivityRequelst(labourTypeRecycleAdapter.getCheckedLabourType());
                break;
        }
    }

    private void setActivityRequelst(ArrayList<Boolean> checkedLabourType) {
        // Intent extras take a primitive boolean array, so the boxed list is unboxed element by
        // element.
        boolean[] values = new boolean[checkedLabourType.size()];
        for (int i = 0; i < checkedLabourType.size(); i++) {
            values[i] = checkedLabourType.get(i);
        }
        // Reusing the launching intent sends back any other extras the caller put on it, along
        // with the new flags.
        intent.putExtra("checkedType", values);
        setResult(LABOUR_TYPE_RESULT, intent);
        finish();
    }
}
