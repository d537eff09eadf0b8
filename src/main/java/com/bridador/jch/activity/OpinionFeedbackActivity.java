/*
 * Collects free-text feedback and posts it with the current user's id. The layout and fields come
 * from xUtils annotations, filled by ViewUtils.inject in onCreate, so findViewById and initClick
 * are left empty. The submit button validates the text, shows a progress dialog and posts. Status
 * 0 shows the server message and closes the screen, while status 1 shows it and stays.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.OpinionFeedbackRequest;
import com.bridador.jch.network.response.OpinionFeedbackResponse;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_opinion_feedback)
public class OpinionFeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before button or Content is used, since injection is what assigns them.
        ViewUtils.inject(this);

        initTitle("意见反馈");

        button.setText("提交");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text stops here with a toast and sends nothing.
                if (!checkInput()) {
                    return;
                }

                OpinionFeedbackRequest request = new OpinionFeedbackRequest(new Response.Listener<OpinionFeedbackResponse>() {
                    @Override
                    public void onResponse(OpinionFeedbackResponse opinionFeedbackResponse) {
                        Utils.closeDialog();
                        // A null response or any status other than 0 or 1 only closes the dialog,
                        // leaving the text in place for another try.
                        if (null != opinionFeedbackResponse && opinionFeedbackResponse.getStatus() == 0) {
                            Toast.makeText(OpinionFeedbackActivity.this, opinionFeedbackResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            OpinionFeedbackActivity.this.finish();
                        } else if (null != opinionFeedbackResponse && opinionFeedbackResponse.getStatus() == 1) {
                            Toast.makeText(OpinionFeedbackActivity.this, opinionFeedbackResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, OpinionFeedbackActivity.this);

                request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
                // The text is read at tap time, after checkInput has accepted it.
                request.setContent(Content.getText().toString());

                Utils.showDialog(OpinionFeedbackActivity.this);
                WebUtils.doPost(request);
            }
        });
    }

    @ViewInject(R.id.content)
    private EditText Content;
    @ViewInject(R.id.button)
    private Button button;

    @Override
    public void findViewById() {
    }

    @Override
    public void initClick() {
    }

    /**
     * 检查输入内容
     */
    private boolean checkInput() {
        // The check runs StringUtils.isEmpty on the raw text; no trimming is done here.
        if (StringUtils.isEmpty(Content.getText().toString())) {
            Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
