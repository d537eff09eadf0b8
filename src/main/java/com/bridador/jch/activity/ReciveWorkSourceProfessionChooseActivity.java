/*
 * Lets the user tick job types from a list handed over by the calling screen and submits the
 * choice for a project. getData reads the work source type, the profession list and the project id
 * from the intent and binds that list to the adapter. On the button, onClick picks a packing
 * method by type; it fills professionTemp, professionlist, isSelect and, for type 5, validate.
 * workSourceEnroll then checks those flags, posts professionlist with the project id and, on
 * success, returns professionTemp and finishes.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridador.jch.R;
import com.bridador.jch.adapter.ReciveWorkSourceProfessionChooseAdapater;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.ProjectPofessionInfoDto;
import com.bridador.jch.network.request.WorkSourceEnrollRequest;
import com.bridador.jch.network.response.WorkSourceEnrollResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;

import java.util.List;

/**
 *
 * 新的人才岗位库选择界面
 *
 */

public class ReciveWorkSourceProfessionChooseActivity extends BaseActivity implements View.OnClickListener {

    /*选中的工种*/
    String professionTemp = "";
    /* 所需的工种，与人数 */
    String professionlist = "";

    // 需要填所需人数的，如果为true，不用提示输入所需要工种人数。

    boolean validate = true;

    ListView professions;

    List<ProjectPofessionInfoDto> reciveProfessions;

    Button submit;

    String projectid;

    /*判断是否选择人员类型*/
    private boolean isSelect = false;

    /**
     * Taken from the intent with default 0: types 4, 6 and 7 pack ids only, 5 packs ids with
     * needed counts, and any other value packs nothing.
     */
    private int workSourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recive_work_source_profession_choose);
        initTitle("选择人员");
        findViewById();
        initClick();
        getData();
    }

    @Override
    public void findViewById() {
        professions = (ListView) findViewById(R.id.professions);
        submit = (Button) findViewById(R.id.button);
        submit.setText("选好了");
    }

    @Override
    public void initClick() {
        submit.setOnClickListener(this);
    }


    private void getData() {
        Intent intent = getIntent();
        workSourceType = intent.getIntExtra("workSourceType", 0);
        // The adapter and both packing loops share this list instance, so the loops read isCheck
        // and getNeedNum from the same objects the list shows.
        reciveProfessions = intent.getParcelableArrayListExtra("professions");
        projectid = intent.getStringExtra("projectid");
        ReciveWorkSourceProfessionChooseAdapater adapater = new ReciveWorkSourceProfessionChooseAdapater(this, reciveProfessions, workSourceType);
        professions.setAdapter(adapater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                switch (workSourceType) {
                    case 4:
                        packageNotNeedNumProfessionList();
                        break;
                    case 5:
                        // Only type 5 updates validate; a false result makes workSourceEnroll stop
                        // with a toast.
                        validate = packageNeedNumProfessionList();
                        break;
                    case 6:
                    case 7:
                        packageNotNeedNumProfessionList();
                        break;
                }
                // Runs for every type, even one that matched no case; workSourceEnroll decides
                // from validate and isSelect whether anything is sent.
                workSourceEnroll();
                break;
            default:
                break;
        }
    }


    /**
     * 需要人数的包装工种
     *
     * @return 所需人数是否有效
     */
    private boolean packageNeedNumProfessionList() {
        // professionTemp and isSelect are reset so a tick from an earlier press does not carry
        // into this pass.
        professionTemp = "";
        isSelect = false;
        StringBuffer professionLists = new StringBuffer();
        for (ProjectPofessionInfoDto info : reciveProfessions) {
            if (info.isCheck()) {
                isSelect = true;
                // A ticked item with a needed count of 0, or above its remaining count parsed from
                // getNum, ends the scan at once with false, and no entries are built for the items
                // after it.
                if (info.getNeedNum() == 0) {
//                    需求人数为空
                    return false;
                } else if (info.getNeedNum() > Integer.parseInt(info.getNum())) {
                    // 需求人数大于剩余人数
                    return false;
                } else {
                    // Entries are id,count joined by ~: ticked 12 needing 3 and 15 needing 1 give
                    // 12,3~15,1~ here, 12,3~15,1 after eraseTail, and professionTemp 12,15.
                    professionLists.append(info.getProfessionid()).append(",")
                            .append(info.getNeedNum()).append("~");
                    professionTemp += (info.getProfessionid() + ",");
                }
            }
        }
        // With nothing ticked both strings stay empty, which eraseTail returns unchanged, and
        // isSelect stays false.
        professionTemp = eraseTail(professionTemp);
        professionlist = eraseTail(professionLists.toString());
        return true;
    }

    /**
     * 不需要人数的包装工种
     */
    private void packageNotNeedNumProfessionList() {
        professionTemp = "";
        isSelect = false;
        StringBuffer professionLists = new StringBuffer();
        for (ProjectPofessionInfoDto info : reciveProfessions) {
            if(info.isCheck()){
                isSelect = true;
            }
            if (info.isCheck()) {
                // Without counts an entry is just the id, so ticked 12 and 15 give 12~15.
                professionLists.append(info.getProfessionid()).append("~");
                professionTemp += (info.getProfessionid() + ",");
            }
        }
        professionTemp = eraseTail(professionTemp);
        professionlist = eraseTail(professionLists.toString());

    }

    /**
     * 去除字符串最后的分隔符
     *
     * @param takingWays 以分隔符结尾的字符串
     * @return 返回去除了结尾的字符串
     */
    String eraseTail(String takingWays) {
        // Drops exactly one trailing character, whatever it is, so the input must end in one
        // separator or be empty; e.g. 12,15, becomes 12,15.
        int length = takingWays.length();
        if (length == 0) {
            return takingWays;
        }
        return takingWays.substring(0, length - 1);
    }


    /**
     * 提交选中的工种
     */
    private void workSourceEnroll() {
        // An invalid type-5 count is reported before an empty selection; either case sends nothing
        // and opens no dialog.
        if (!validate) {
            Toast.makeText(this, "请输入正确所需工种人数", 500).show();
            return;
        } else if (!isSelect) {
            Toast.makeText(this, "请选择一个人员类型", 500).show();
            return;
        }
        Utils.showDialog(this);

        WorkSourceEnrollRequest request = new WorkSourceEnrollRequest(new Response.Listener<WorkSourceEnrollResponse>() {
            @Override
            public void onResponse(WorkSourceEnrollResponse response) {
                Utils.closeDialog();
                // A refusal comes as a reply with a status other than 0: the choice stays open.
                if (response.getStatus() != 0) {
                    Toast.makeText(ReciveWorkSourceProfessionChooseActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(ReciveWorkSourceProfessionChooseActivity.this, WorkSourceDetailActivity.class);
                intent.putExtra("professionTemp", professionTemp);
                // Hands professionTemp, the comma-joined chosen ids, back under result code 0 to
                // the activity that started this one.
                setResult(0, intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.closeDialog();
                Toast.makeText(ReciveWorkSourceProfessionChooseActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
        request.setProfessionList(professionlist);
        request.setProjectid(projectid);
        WebUtils.doPost(request);
    }


}
