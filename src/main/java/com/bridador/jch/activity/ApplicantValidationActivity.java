/*
 * Lets the logged-in user send a friend request, with an editable greeting and an optional group,
 * to the user whose id comes in the intent extras. On create it loads the current user's groups
 * into parallel arrays of ids and names. Tapping the group row shows the names in a drop-down and
 * remembers the chosen position. onClickRightComponent sends the request and adds the chosen group
 * id only when groups loaded and one was picked; on success a confirmation dialog closes the page.
 */
package com.bridador.jch.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.network.request.AddFriendApplyRequest;
import com.bridador.jch.network.request.GetGroupsByIdRequest;
import com.bridador.jch.network.response.AddFriendApplyResponse;
import com.bridador.jch.network.response.GetGroupsByIdResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.CustomDialog;
import com.bridador.jch.view.TitleBarView;
import com.bridador.jch.widget.PopMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Arrays;

/**
 * 申请验证信息、添加好友界面
 *
 */

@ContentView(R.layout.activity_applicant_validation)
public class ApplicantValidationActivity extends BaseActivity {

	private static final String tag = "ApplicantValidationActivity";

	@ViewInject(R.id.edit_content)
	private EditText content;
	private String userid;
	private CustomDialog dialog;			//申请已发送提示框
	private String[] circle_classify_name;
	/**
	 * Rows of {id, name} in server order; row i matches circle_classify_name[i] and drop-down
	 * position i.
	 */
	private String[][] circle_classify;

	@ViewInject(R.id.circle_classify)
	private TextView circle_classify_text;
	/**
	 * Row index into circle_classify, read only once isSearch is true.
	 */
	private int circle_classify_number;

	@ViewInject(R.id.applicant_validation_circle_classify)
	private RelativeLayout applicant_validation_circle_classify;
	/**
	 * True only after groups loaded with non-null data; guards the array access when the request
	 * is sent.
	 */
	private Boolean saveflag = false;

	@ViewInject(R.id.line_1)
	private View line_1;
	@ViewInject(R.id.titlebar)
	private TitleBarView titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		titleBar.setListener(this);
		titleBar.addLeftComponent(R.drawable.common_left_back, "加好友");//添加左侧文本+图标视图，参数一:图标ID，主参数:字符串
		// Default greeting built from the logged-in user's name; getUserInfo must return a user
		// here and when sending.
		content.setText("我是" + MyApplication.getInstance().getUserInfo().getUsername() + "，请求加您为好友！");
		// The caller must pass a "userid" extra; it becomes the friend id of the request.
		userid = getIntent().getExtras().getString("userid");


		GetGroupsByIdRequest request = new GetGroupsByIdRequest(new Response.Listener<GetGroupsByIdResponse>() {
			@Override
			public void onResponse(GetGroupsByIdResponse response) {
				Utils.closeDialog();
				// Status 0 fills the group arrays; status 2 hides the group row and its divider;
				// any other status leaves the row visible with nothing to choose.
				if (response != null && response.getStatus() == 0) {
					if (response.getData() != null) {
						saveflag = true;
						circle_classify = new String[response.getData().size()][2];
						circle_classify_name = new String[response.getData().size()];
						for (int i = 0; i < response.getData().size(); i++) {
							circle_classify[i][0] = response.getData().get(i).getId();
							circle_classify[i][1] = response.getData().get(i).getName();
							circle_classify_name[i] = response.getData().get(i).getName();
						}
					} else {
						saveflag = false;
					}
				} else if (response != null && response.getStatus() == 2) {
					line_1.setVisibility(View.GONE);
					applicant_validation_circle_classify.setVisibility(View.GONE);
				}
			}
		}, this);

		request.setId(MyApplication.getInstance().getUserInfo().getUserid());
		// The progress dialog shown here is closed at the top of the response listener.
		Utils.showProgressDialog(this);
		WebUtils.doPost(request);
	}

	@Override
	public void findViewById() {

	}

	/**
	 * 选择圈子分类
	 */
	@OnClick(R.id.applicant_validation_circle_classify)
	public void doCircleClassify(View view) {
		// Until the groups load, tapping the row does nothing.
		if (circle_classify_name != null) {
			ShowPopMenu(view, circle_classify_name);
		}
	}

	/**
	 * 弹出圈子分类菜单
	 */
	private void ShowPopMenu(View view, String[] spinnerDataName) {
		final PopMenu popMenu = new PopMenu(this, view);

		popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Names are listed in array order, so the position is also the row in
				// circle_classify; e.g. position 1 later sends circle_classify[1][0] as the group
				// id.
				circle_classify_number = position;
				isSearch = true;
				circle_classify_text.setText(getString(R.string.applicant_validation_circle_classify) + " " + circle_classify_name[position]);
				popMenu.dismiss();
			}
		});
		popMenu.addItem(Arrays.asList(spinnerDataName));
		popMenu.showAsDropDown(view);
	}

	// 是否已选择圈子分类
	private Boolean isSearch = false;

	/**
	 * 发送邀请
	 */
	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		AddFriendApplyRequest request = new AddFriendApplyRequest(new Response.Listener<AddFriendApplyResponse>() {
			@Override
			public void onResponse(AddFriendApplyResponse response) {
				Utils.closeDialog();
				// Status 0 shows a confirmation whose button closes both the dialog and the page;
				// status 1 shows the server's message and keeps the page open for another try.
				if (response != null && response.getStatus() == 0) {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							ApplicantValidationActivity.this);
					customBuilder.setTitle("提示").setMessage("申请信息已发送").setLineGONE(View.GONE)
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							});
					dialog = customBuilder.create();
					dialog.show();

				} else if (response != null && response.getStatus() == 1) {
					Toast.makeText(ApplicantValidationActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}, this);
		request.setContent(content.getText().toString());
		request.setFriendid(userid);
		request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		// A group id is sent only when groups loaded and one was chosen; in every other case an
		// empty string is sent.
		if (saveflag) {
			if (isSearch) {
				request.setChatgroupid(circle_classify[circle_classify_number][0]);
			} else {
				request.setChatgroupid("");
			}
		} else {
			request.setChatgroupid("");
		}
		request.setHandleCustomErr(false);
		// Closed again at the top of the response listener.
		Utils.showProgressDialog(this);

		WebUtils.doPost(request);
	}

	@Override
	public void initClick() {
	}

	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
