/*
 * Passes project details received from the previous screen on to PrincipalActivity, adding a
 * construction stage, a needed trade and start and end dates chosen here. The stage and trade are
 * picked on two list screens that reply through onActivityResult, and the dates are picked in a
 * date dialog. When the caller supplies a GetIntelligenceEntity, initEntity pre-fills all four
 * fields by matching its ids against the lists cached in JCHCache. Chosen ids are kept in stageId
 * and needId, while names and dates live only in the TextViews, which checkUp reads before the
 * next screen may open.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.app.ActivityTaskManager;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.GetIntelligenceEntity;
import com.bridador.jch.entity.Intelligence;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.Utils;

/**
 * 施工阶段
 */
public class ConstructioningActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mStatuLayout;
    private LinearLayout mNeedLayout;
    private LinearLayout mStartLayout;
    private LinearLayout mEndLayout;

    private TextView mStatue;
    private TextView mNeed;
    private TextView mStart;
    private TextView mEnd;
    private Button mButton;

    /**
     * Key under which onCreate registers this activity with ActivityTaskManager; it is the runtime
     * simple class name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Both list screens are started with this same request code, so onActivityResult tells their
     * replies apart only by result code.
     */
    private int REQUESTCODE = 0;

    /**
     * Project details copied from the launching intent in onCreate and forwarded unchanged; a
     * missing string extra stays null.
     */
    String projectname;
    String zongbao;
    String city;
    String address;
    String area;
    String type;
    int project_type;
    String starttime;
    String endtime;
    String informationid;
    /**
     * Selected stage id kept as text; it stays null until initEntity or a stage reply sets it.
     */
    String stageId;
    /**
     * Selected trade id; 0 until initEntity or a trade reply sets it.
     */
    int needId;

    /**
     * Record supplied by the caller, if any; it pre-fills the form and is forwarded to the next
     * screen.
     */
    private GetIntelligenceEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constructioning);
        ActivityTaskManager.getInstance().putActivity(TAG, this);
        Intent intent = getIntent();
        projectname = intent.getStringExtra(Constants.PROJECTNAME);
        zongbao = intent.getStringExtra(Constants.ZONGBAO);
        city = intent.getStringExtra(Constants.CITY);
        address = intent.getStringExtra(Constants.ADDRESS);
        area = intent.getStringExtra(Constants.AREA);
        type = intent.getStringExtra(Constants.TYPE);
        project_type = intent.getIntExtra(Constants.PROJECT_TYPE, 0);
        starttime = intent.getStringExtra(Constants.STARTTIME);
        endtime = intent.getStringExtra(Constants.ENDTIME);
        informationid = intent.getStringExtra(Constants.INFORMATION_ID);

        entity = (GetIntelligenceEntity) intent.getSerializableExtra(PublishIntelligenceActivity.ENTITY);
        // Views must be bound before initEntity runs, because it writes straight into the
        // TextViews.
        findViewById();
        initEntity(entity);

    }

    private void initEntity(GetIntelligenceEntity entity) {
        // Without a record the form starts empty and every field is chosen by hand.
        if (entity == null) {
            return ;
        }

        Intelligence intelligence = entity.getIntelligence();
        //  施工阶段
        for (int i = 0 ; i < JCHCache.getInstance(this).getStages().size(); i ++ ) {
            // Each cached stage whose id equals the record's stage writes its name; the loop never
            // breaks, so with duplicate ids the last match wins, and with no match the field stays
            // empty.
            if (intelligence.getStage() == JCHCache.getInstance(this).getStages().get(i).getId()) {
                mStatue.setText("" + JCHCache.getInstance(this).getStages().get(i).getName());

            }
        }


        //  所需工种
        for (int i = 0; i < JCHCache.getInstance(this).getIntelligences().size(); i++) {
            // Same matching as for stages, against the cached trade list.
            if (intelligence.getProfession() == JCHCache.getInstance(this).getIntelligences().get(i).getId()) {
                mNeed.setText(JCHCache.getInstance(this).getIntelligences().get(i).getName());
            }
        }

        //  施工ID
        stageId = "" + intelligence.getStage();
        //  工种ID
        needId = intelligence.getProfession();
        //  开始时间
        mStart.setText(intelligence.getStime());
        //  结束时间
        mEnd.setText(intelligence.getEtime());

    }

    @Override
    public void findViewById() {
        // Called from onCreate; binds all views, then attaches the click listeners through
        // initClick.
        initTitle("施工阶段");

        mStatuLayout = (LinearLayout) findViewById(R.id.construction_state_linear);
        mNeedLayout = (LinearLayout) findViewById(R.id.construction_need_linear);
        mStartLayout = (LinearLayout) findViewById(R.id.construction_start_linear);
        mEndLayout = (LinearLayout) findViewById(R.id.construction_end_linear);

        mStatue = (TextView) findViewById(R.id.construction_state);
        mNeed = (TextView) findViewById(R.id.construction_need);
        mStart = (TextView) findViewById(R.id.construction_start);
        mEnd = (TextView) findViewById(R.id.construction_end);

        mButton = (Button) findViewById(R.id.button);
        mButton.setText("下一步");

        initClick();
    }

    @Override
    public void initClick() {

        mStatuLayout.setOnClickListener(this);
        mNeedLayout.setOnClickListener(this);
        mStartLayout.setOnClickListener(this);
        mEndLayout.setOnClickListener(this);
        mButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The four rows and the button share this listener; the view id picks the action.
        switch (v.getId()) {
            case R.id.construction_state_linear:
                Intent intent = new Intent();
                intent.setClass(this, ConstrutionStatueActiity.class);
                // The reply arrives in onActivityResult with ConstrutionStatueActiity.RESULT_CODE.
                startActivityForResult(intent, REQUESTCODE);
                break;

            case R.id.construction_need_linear:
                Intent intent2 = new Intent();
                intent2.setClass(this, ConstructionNeedActivity.class);
                startActivityForResult(intent2, REQUESTCODE);
                break;
            case R.id.construction_start_linear:
                // mStart is the only place the start date is kept; checkUp and the forwarded extra
                // both read its text.
                Utils.DatePickerDialog(this, mStart);
                break;
            case R.id.construction_end_linear:
                Utils.DatePickerDialog(this, mEnd);
                break;
            case R.id.button:

                // Stays on this screen when validation fails; checkUp has already shown the
                // reason.
                if (!checkUp()) {
                    return;
                }

                Intent intent1 = new Intent();
                intent1.setClass(this, PrincipalActivity.class);
                //////把之前的数据添加过去
                intent1.putExtra(Constants.PROJECTNAME, projectname);
                intent1.putExtra(Constants.ZONGBAO, zongbao);
                intent1.putExtra(Constants.CITY, city);
                intent1.putExtra(Constants.ADDRESS, address);
                intent1.putExtra(Constants.AREA, area);
                intent1.putExtra(Constants.TYPE, type);
                // Numbers go out as strings: project_type, stageId and needId are joined with "",
                // and a null stageId or informationid becomes the text "null".
                intent1.putExtra(Constants.PROJECT_TYPE, project_type + "");
                intent1.putExtra(Constants.STARTTIME, starttime);
                intent1.putExtra(Constants.ENDTIME, endtime);
                intent1.putExtra(Constants.CONSTRUCTION_STAGE, stageId + "");
                intent1.putExtra(Constants.CONSTRUCTION_NEED, needId + "");
                intent1.putExtra(Constants.CONSTRUCTION_STARTTIME, mStart.getText().toString());
                intent1.putExtra(Constants.CONSTRUCTION_ENDTIME, mEnd.getText().toString());
                intent1.putExtra(Constants.INFORMATION_ID, informationid + "");

                // The record is forwarded only when one was passed in.
                if (entity != null){
                    intent1.putExtra(PublishIntelligenceActivity.ENTITY, entity);
                }
                startActivity(intent1);
                break;
        }

    }

    /**
     * 验证输入的信息
     */
    private boolean checkUp() {

        // Checks run in screen order and stop at the first failure, so only one toast shows per
        // tap.
        if ("".equals(mStatue.getText().toString())) {
            Utils.makeToastAndShow(this, "请选择施工阶段");
            return false;
        }
        if ("".equals(mNeed.getText().toString())) {
            Utils.makeToastAndShow(this, "请选择所需工种");
            return false;
        }
        if ("".equals(mStart.getText().toString())) {
            Utils.makeToastAndShow(this, "请选择施工开始时间");
            return false;
        }
        if ("".equals(mEnd.getText().toString())) {
            Utils.makeToastAndShow(this, "请选择施工截止时间");
            return false;
        }
        // A compareDate result of -1 is treated as the first date being earlier, so an end date
        // before the start date is rejected.
        if(Utils.compareDate(mEnd.getText().toString(), mStart.getText().toString()) == -1){
            Utils.makeToastAndShow(this, "施工截止日期不能早于开始日期");
            return false;
        }
        // The end date is also compared with Utils.today(), using the same -1 rule.
        if(Utils.compareDate(mEnd.getText().toString(), Utils.today()) == -1){
            Utils.makeToastAndShow(this, "施工截止日期不能早于今天");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches need a reply intent carrying "name" and "id"; the name goes to the
        // TextView, and the id, default 0, goes to the stored field.
        if (requestCode == REQUESTCODE
                && resultCode == ConstrutionStatueActiity.RESULT_CODE) {//  施工阶段
            String name = data.getStringExtra("name");
            stageId = data.getIntExtra("id", 0) + "";
            mStatue.setText(name);
        } else if (requestCode == REQUESTCODE   //  所需工种
                && resultCode == ConstructionNeedActivity.RESULT_CODE) {
            String name = data.getStringExtra("name");
            needId = data.getIntExtra("id", 0);
            mNeed.setText(name);
        }

    }
}
