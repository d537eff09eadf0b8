/*
 * Shows the friends the signed-in user shares with another user, who is named by the friendId and
 * friendName extras. onCreate reads the extras, sets the header text, shows a progress dialog and
 * posts a GetCommonFriendRequest. The response callback closes the dialog and, on status 0, stores
 * the returned list in data and only then creates and attaches the adapter. Rows load head
 * pictures through the shared ImageLoader with the options built in initImgOptions, which runs
 * before the request is sent.
 */
package com.bridador.jch.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.FriendBean;
import com.bridador.jch.network.request.GetCommonFriendRequest;
import com.bridador.jch.network.response.GetCommonFriendResponse;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.TitleBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_construction_common_friend)
public class ConstructionCommonFriend extends BaseActivity {
	@ViewInject(R.id.titlebar)
	private TitleBarView titleBar;
	@ViewInject(R.id.list)
	private ListView list;
	@ViewInject(R.id.title)
	private TextView tv;
	private ConstructionCommonFriend mContext;
	private List<FriendBean> data = new ArrayList<FriendBean>();
	private ConstructionCommonFriendAdapter mConstructionCommonFriendAdapter;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private String friendId;
	private String friendName;
	@Override
	public void findViewById() {

	}

	@Override
	public void initClick() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		titleBar.setListener(this);
		// getExtras() must not be null, so this screen has to be started with both extras, as
		// ConstructionAddFriends does.
		friendId = getIntent().getExtras().getString("friendId");
		friendName = getIntent().getExtras().getString("friendName");
		tv.setText("你和"+friendName+"的共同好友是：");
		mContext=this;
		initImgOptions();
		GetCommonFriendRequest mRequest = new GetCommonFriendRequest(
				new Response.Listener<GetCommonFriendResponse>() {

					@Override
					public void onResponse(GetCommonFriendResponse response) {
						// The dialog is closed for every response, including a null or failed one,
						// so it cannot stay on screen after a reply arrives.
						Utils.closeDialog();
						if (response != null) {
							if (response.getStatus() == 0) {
								// data may become null if the server sends no list; getCount then
								// reports zero rows.
								data = response.getData();
								// The adapter is attached only after a successful reply, so until
								// then the list has no adapter and shows nothing.
								mConstructionCommonFriendAdapter = new ConstructionCommonFriendAdapter();
								list.setAdapter(mConstructionCommonFriendAdapter);
							}
						}
					}
				}, this);
		mRequest.setId(MyApplication.getInstance().getUserInfo()
				.getUserid());
		// id is the signed-in user and userid is the other person, so the server compares the two
		// friend lists.
		mRequest.setUserid(friendId);
		Utils.showProgressDialog(this);
		WebUtils.doPost(mRequest);
	}
	
	private void initImgOptions() {
		// Failed loads and empty URLs both show the launcher icon, and images are cached in memory
		// and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		mImageLoader = ImageLoader.getInstance();
	}

	class ConstructionCommonFriendAdapter extends BaseAdapter {

		LayoutInflater inflater = LayoutInflater.from(mContext);

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data == null ? null : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FriendBean bean = data.get(position);
			HolderView holderView = null;
			if (convertView == null) {
				holderView = new HolderView();
				convertView = inflater.inflate(
						R.layout.activity_construction_common_friend_item, null);
				holderView.pic = (ImageView) convertView
						.findViewById(R.id.head_pic);
				holderView.name = (TextView) convertView.findViewById(R.id.name);
				holderView.job = (TextView) convertView.findViewById(R.id.job);
				holderView.good = (TextView) convertView.findViewById(R.id.good);
				holderView.work = (TextView) convertView.findViewById(R.id.work);
				holderView.fuyu = (TextView) convertView.findViewById(R.id.fuyu);
				holderView.friends = (TextView) convertView.findViewById(R.id.friends);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}

			holderView.name.setText(bean.getName());
			holderView.good.setText("好评度："+bean.getComment()+"%");
			holderView.work.setText(bean.getWorkName());
			// Example: a workNums of 3 shows as 富余：3人.
			holderView.fuyu.setText("富余："+bean.getWorkNums()+"人");
			holderView.friends.setText(bean.getCommonFriendNums()+"个共同好友");
			mImageLoader.displayImage(bean.getHeadIconUrl(), holderView.pic,
					options);
			// Utils.getPower turns the job code into the text shown in parentheses.
			holderView.job.setText("("+Utils.getPower(bean.getJob())+")");
			// Codes 1 and 2 hide the work and fuyu views with INVISIBLE, which keeps their space;
			// both branches set visibility because a reused row would otherwise keep the previous
			// row's state.
			if("1".equals(bean.getJob())||"2".equals(bean.getJob())){
				holderView.work.setVisibility(View.INVISIBLE);
				holderView.fuyu.setVisibility(View.INVISIBLE);
			}else{
				holderView.work.setVisibility(View.VISIBLE);
				holderView.fuyu.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class HolderView {
			ImageView pic;
			TextView name;
			TextView job;
			TextView good;
			TextView work;
			TextView fuyu;
			TextView friends;
		}

	}

}
