/*
 * Shows one work-source project fetched from the server by the projectId extra, and lets the
 * viewer chat with its publisher, open the publisher's profile or sign up for it. onCreate binds
 * the views, wires the clicks and posts a WorkSourceDetailRequest. WorkSourceDetailListener then
 * fills the header, the profession list and the table title, and sets the enrolled and
 * canReciveWorkSource flags that onClick reads. Signing up may pass through a real-name prompt
 * before reaching ReciveWorkSourceProfessionChooseActivity. onActivityResult then removes the
 * chosen professions from the entity's profession map and greys the button once none remain.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridador.jch.R;
import com.bridador.jch.adapter.WorkSourceDetailProfessionAdapter;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.ProjectPofessionInfoDto;
import com.bridador.jch.entity.UserInfo;
import com.bridador.jch.entity.UserInfoDto;
import com.bridador.jch.entity.WorkSourceDetailDto;
import com.bridador.jch.entity.WorkSourceDetailEntity;
import com.bridador.jch.network.request.WorkSourceDetailRequest;
import com.bridador.jch.network.response.WorkSourceDetailResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.BanSlidingListView;
import com.bridador.jch.view.RoundImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WorkSourceDetailActivity extends BaseActivity implements OnClickListener {
	JCHCache cache = JCHCache.getInstance(this);
	private RoundImageView avatar;
	private ImageView realname;
	private RelativeLayout mButtonLayout;
	private TextView name, opinion, projectName, company, reciveBtn;
	private TextView time, city, area;
	private View group, worker, manager;
	private BanSlidingListView profession;
	String projectid;
	/**
	 * Initial visibility of the receive button, read from the flag extra; once a response arrives
	 * with a logged-in user, that response decides visibility instead.
	 */
	private boolean flag;
	List<ProjectPofessionInfoDto> data = new ArrayList<ProjectPofessionInfoDto>();
	ScrollView sv;
	private Button talk;
	WorkSourceDetailEntity entity;
	UserInfoDto user;
	public static String PERFECT_USERINFO = "perfectuserinfo";
	/**
	 * True when the response listed professions to receive or the user is already enrolled; when
	 * false, a receive click only shows showDialog.
	 */
	boolean canReciveWorkSource = false;
	boolean enrolled = false;
	/**
	 * Project type from the response; it picks the table header in showTableTitle and is passed on
	 * to the profession chooser.
	 */
	int workSourceType = 0;
	/**
	 * Set only when onActivityResult finds no professions left, so showDialog shows the
	 * already-received message instead of the wrong-trade one.
	 */
	boolean recivedAllProfessions = false;
	/**
	 * Copied from the response; any value other than 1 makes a receive click also open
	 * PerfectInformationActivity.
	 */
	int slaves;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_work_source_detail);
		initTitle("活源详情");
		Intent intent = getIntent();
		projectid = intent.getStringExtra("projectId");
		flag = intent.getBooleanExtra("flag", false);
		// Must run after flag is read, because findViewById uses it to set the receive button's
		// visibility; the request is sent last because its listener writes into these views.
		findViewById();
		initClick();
		getWorkSourceDetail();
	}

	@Override
	public void findViewById() {
		mButtonLayout = (RelativeLayout) findViewById(R.id.talk_btn_layout);
		avatar = (RoundImageView) findViewById(R.id.avatar);
		name = (TextView) findViewById(R.id.name);
		realname = (ImageView) findViewById(R.id.realname);
		opinion = (TextView) findViewById(R.id.opinion);
		projectName = (TextView) findViewById(R.id.project_name);
		company = (TextView) findViewById(R.id.company);
		reciveBtn = (TextView) findViewById(R.id.recive_btn);
		if (flag) {
			reciveBtn.setVisibility(View.VISIBLE);
		} else {
			reciveBtn.setVisibility(View.GONE);
		}
		time = (TextView) findViewById(R.id.time);
		city = (TextView) findViewById(R.id.city);
		area = (TextView) findViewById(R.id.area);
		profession = (BanSlidingListView) findViewById(R.id.professions);
		// 屏蔽listView滑动
		profession.setEnabled(false);
		talk = (Button) findViewById(R.id.button);
		talk.setText("聊几句");
		group = findViewById(R.id.group);
		worker = findViewById(R.id.worker);
		manager = findViewById(R.id.manager);
		sv = (ScrollView) findViewById(R.id.scroll_view);

	}

	@Override
	public void initClick() {
		reciveBtn.setOnClickListener(this);
		talk.setOnClickListener(this);
		avatar.setOnClickListener(this);
	}

	public void getWorkSourceDetail() {
		WorkSourceDetailRequest request = new WorkSourceDetailRequest(
				new WorkSourceDetailListener(), this);
		request.setProjectid(projectid);
		// The loading dialog is closed either in WorkSourceDetailListener.onResponse or in
		// onErrorResponse.
		Utils.showDialog(this);
		WebUtils.doPost(request);
	}

	/**
	 * Receives the parsed detail response on success and copies it into the activity's fields and
	 * views.
	 */
	class WorkSourceDetailListener implements
			Response.Listener<WorkSourceDetailResponse> {
		@Override
		public void onResponse(WorkSourceDetailResponse response) {
			Utils.closeDialog();
			if (null != response) {
				// Only status 0 fills the screen; any other status or a null response leaves the
				// views empty, with only the dialog closed.
				if (response.getStatus() == 0) {
					entity = response.getData();
					user = entity.getUser();
					enrolled = entity.getEnrolled();
					slaves = entity.getSlaves();

					// Viewers looking at their own project see neither the receive button nor the
					// chat layout; with no logged-in user, the visibility set from flag stays.
					if (MyApplication.getInstance().getUserInfo() != null) {
						if (MyApplication.getInstance().getUserInfo()
								.getUserid().equals(user.getUserid())) {
							reciveBtn.setVisibility(View.GONE);
							mButtonLayout.setVisibility(View.GONE);
						} else {
							reciveBtn.setVisibility(View.VISIBLE);
							mButtonLayout.setVisibility(View.VISIBLE);
						}
					}

					WorkSourceDetailDto project = entity.getProject();
					// An avatar id of 0 means no picture; otherwise the image URL is
					// Constants.IMAGE_URL followed by the id.
					if (user.getAvatarid() != 0) {
						ImageUtils.disPlayImage(Constants.IMAGE_URL
								+ user.getAvatarid(), avatar);
					}
					name.setText(user.getUsername());
					if (user.getRealstatus() == 1) {
						realname.setVisibility(View.VISIBLE);
					} else {
						realname.setVisibility(View.GONE);
					}
					opinion.setText(user.getOpinion() + "%");
					projectName.setText(project.getName());
					company.setText(project.getCompany());
					// The button turns orange first, and the enrolled check below overrides it.
					// For example, enrolled with an empty profession list gives
					// canReciveWorkSource true but a grey button showing the enrolled text.
					if ((entity.getProfessions() != null && entity
							.getProfessions().size() != 0) || enrolled) {
						canReciveWorkSource = true;
						reciveBtn.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.cornor_orange_bg));
					} else {
						canReciveWorkSource = false;
					}
					if (enrolled) {
						reciveBtn.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.cornor_gray_bg));
						reciveBtn.setText("已报名");
					}
					time.setText(project.getTime());

					city.setText(project.getCity());

					area.setText(project.getArea());

					workSourceType = project.getType();

					// The adapter gets the project type, so rows are laid out to match the header
					// that showTableTitle reveals.
					data = entity.getProjectProfessionsinfo();
					WorkSourceDetailProfessionAdapter adapter = new WorkSourceDetailProfessionAdapter(
							WorkSourceDetailActivity.this, data,
							project.getType());
					profession.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// Resizes the list to the total height of its rows so that the ScrollView
					// shows every profession.
					Utils.setListViewHeightBasedOnChildren(profession);

					// 防止scrollview自动到底部处理
					sv.smoothScrollTo(0, 0);

					showTableTitle();
				}
			}
		}

		/**
		 * Makes visible only the header view matching workSourceType; an unknown type reveals
		 * none.
		 */
		private void showTableTitle() {
			switch (workSourceType) {
			case WorkSourceDetailProfessionAdapter.TYPEOFNEEDPROFESSIONGROUP:
				group.setVisibility(View.VISIBLE);
				break;
			case WorkSourceDetailProfessionAdapter.TYPEOFNEEDPROFESSIONWORKER:
				worker.setVisibility(View.VISIBLE);
				break;
			case WorkSourceDetailProfessionAdapter.TYPEOFNEEDPROFESSIONMANAGER:
				manager.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Lets BaseActivity handle the failure first, then closes the loading dialog opened by
	 * getWorkSourceDetail.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		super.onErrorResponse(error);
		Utils.closeDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:// 聊几句
			// Every action needs a logged-in user; otherwise the activity sends the order
			// broadcast, shows a toast and closes itself.
			if (MyApplication.getInstance().getUserInfo() == null) {
				sendBroadCast();
				Toast.makeText(WorkSourceDetailActivity.this, "未登录", 500)
						.show();
				finish();
				return;
			}

			Intent mIntent = new Intent();
			mIntent.setClass(this, ChatActivity.class);
			// The chat target's id comes from the project's user field, while the avatar and
			// nickname come from the response's user object.
			mIntent.putExtra("userId", entity.getProject().getUser());// 活源发布者的userId
			mIntent.putExtra("headIconUrl", entity.getUser().getAvatarid() + "");
			mIntent.putExtra("nickname", entity.getUser().getUsername());
			startActivity(mIntent);

			break;

		case R.id.avatar:
			if (MyApplication.getInstance().getUserInfo() == null) {
				sendBroadCast();
				Utils.makeToastAndShow(this, "请登录");
				finish();
				return;
			}
			Intent intent = null;
			// The owner's own avatar opens the profile editor; anyone else's opens the read-only
			// profile of that user.
			if (MyApplication.getInstance().getUserInfo() != null
					&& user.getUserid().equals(
							MyApplication.getInstance().getUserInfo()
									.getUserid())) {
				intent = new Intent(this, PerfectInformationActivity.class);
			} else {
				intent = new Intent(this, OtherPersonInfoActivity.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("userid", user.getUserid());
			startActivity(intent);
			break;

		case R.id.recive_btn:
			if (MyApplication.getInstance().getUserInfo() == null) {

				sendBroadCast();
				Toast.makeText(WorkSourceDetailActivity.this, "未登录", 500)
						.show();
				finish();
				return;
			}
			// An enrolled user gets no reaction at all, not even the dialog.
			if (enrolled) {
				return;
			}
			if (!canReciveWorkSource) {

				showDialog();

				return;
			}

			// This does not return, so the real-name check below still runs and a second screen
			// may open on top of this one.
			if (slaves != 1) {
				Intent intent1 = new Intent();
				intent1.setClass(WorkSourceDetailActivity.this,
						PerfectInformationActivity.class);
				intent1.putExtra("userid", MyApplication.getInstance()
						.getUserInfo().getUserid());
				startActivity(intent1);
			}

			// 未实名认证时先提示去认证
			if (MyApplication.getInstance().getUserInfo().getRealstatus() != 1) {
				showRealNameCheckDialog();
			} else {
				reciveWorkSource();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The message depends on whether every profession has already been taken, as tracked by
	 * recivedAllProfessions.
	 */
	private void showDialog() {
		final AlertDialog dialog = new AlertDialog(
				WorkSourceDetailActivity.this);
		dialog.setTitle("温馨提示");
		if (recivedAllProfessions) {
			dialog.setMessage("您已经接过活了");
		} else {
			dialog.setMessage("您的身份与此活所需的工种不同，不能接活");
		}
		dialog.setNegativeButtonClickListener("确定",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Both buttons dismiss the dialog; "接活" continues to reciveWorkSource, and the other opens
	 * EditPersonMessageActivity with the current UserInfo under PERFECT_USERINFO.
	 */
	private void showRealNameCheckDialog() {
		final AlertDialog dialog = new AlertDialog(
				WorkSourceDetailActivity.this);
		dialog.setTitle("温馨提示");
		dialog.setMessage("您还未实名认证，实名认证可以提高接活成交率，快去实名认证吧！");
		dialog.setPositiveButtonClickListener("接活", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				reciveWorkSource();
			}
		})
				.setNegativeButtonClickListener("去实名认证",
						new OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();
								UserInfo userInfo = MyApplication.getInstance()
										.getUserInfo();
								Intent intent = new Intent();
								intent.setClass(
										WorkSourceDetailActivity.this,
										EditPersonMessageActivity.class);
								intent.putExtra(PERFECT_USERINFO, userInfo);
								startActivity(intent);

							}
						}).show();
	}

	/**
	 * Request code 0 is matched in onActivityResult; the chooser gets the receivable professions,
	 * the project type and the project id.
	 */
	private void reciveWorkSource() {
		Intent intent = new Intent(WorkSourceDetailActivity.this,
				ReciveWorkSourceProfessionChooseActivity.class);
		intent.putParcelableArrayListExtra("professions",
				(ArrayList<? extends Parcelable>) entity
						.getReciveProfessions());
		intent.putExtra("workSourceType", workSourceType);
		intent.putExtra("projectid", projectid);
		startActivityForResult(intent, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null result Intent marks the user enrolled; resultCode is not checked.
		if (requestCode == 0) {
			if (data == null) {

				return;
			}

			entity.setEnrolled(1);
			enrolled = true;
			reciveBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.cornor_gray_bg));
			reciveBtn.setText("已报名");

			String professionTemp = data.getStringExtra("professionTemp");
			ConcurrentHashMap<String, Boolean> professionConcurrentHashMap = entity
					.getProfessionConcurrentHashMap();

			// professionTemp is a comma-separated list of the chosen keys. For example, keys {A,
			// B, C} minus "A,B" leaves C, so the buffer becomes "C," and eraseTail turns it into
			// "C".
			String[] temps = professionTemp.split(",");
			for (String temp : temps) {
				professionConcurrentHashMap.remove(temp);
			}
			Iterator<String> iterator = professionConcurrentHashMap.keySet()
					.iterator();

			StringBuffer sb = new StringBuffer();

			// The leftover keys are joined in the map's own iteration order, each followed by a
			// comma.
			while (iterator.hasNext()) {

				sb.append(iterator.next());
				sb.append(",");
			}
			String temp = sb.toString();
			temp = eraseTail(temp);

			// With nothing left, receiving is closed off, and further clicks show the
			// already-received dialog.
			if (temp.length() == 0) {
				entity.setProfessions("");
				canReciveWorkSource = false;
				recivedAllProfessions = true;
				reciveBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.cornor_gray_bg));

				return;
			} else {
				entity.setProfessions(temp);
			}

		}

	}

	/**
	 * Drops the last character, which the join loop always makes a comma; an empty string is
	 * returned unchanged, e.g. "A,B," becomes "A,B".
	 */
	String eraseTail(String string) {
		int length = string.length();
		if (length == 0) {
			return string;
		} else {
			return string.substring(0, length - 1);
		}
	}

	/**
	 * Broadcasts action "order" with order 4 whenever an action is refused for lack of login.
	 */
	public void sendBroadCast() {
		Intent intent = new Intent();
		intent.setAction("order");
		intent.putExtra("order", 4);
		sendBroadcast(intent);
	}

}
