/*
 * Shows the signed-in user's friends as an expandable list of groups ("quanzi"), each holding
 * FriendBean rows, and lets the user add or delete groups, delete friends, search by nickname and
 * open a chat. All data lives in groupArray: server responses replace or edit it, and
 * ExpandableAdapter reads it on every call, so each change is followed by notifyDataSetChanged.
 * Row views carry their group and child positions as view tags, and the long-click, slide and
 * click handlers read those positions back to find the FriendBean they act on. Deletions go
 * through showTipDialog, and a confirmed action posts a request through WebUtils and edits
 * groupArray only when the response status is 0. AddNumberActivity is started with request code
 * 100, and onActivityResult reloads the list when it reports an addition.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.FriendBean;
import com.bridador.jch.entity.TeamInfo;
import com.bridador.jch.network.request.AddQuanziRequest;
import com.bridador.jch.network.request.DeleteFriendRequest;
import com.bridador.jch.network.request.DeleteQuanziRequest;
import com.bridador.jch.network.request.GetFriendsRequest;
import com.bridador.jch.network.request.SearchFriendRequest;
import com.bridador.jch.network.request.WaitAddNumRequest;
import com.bridador.jch.network.response.AddQuanziResponse;
import com.bridador.jch.network.response.DeleteFriendResponse;
import com.bridador.jch.network.response.DeleteQuanziResponse;
import com.bridador.jch.network.response.GetFriendsResponse;
import com.bridador.jch.network.response.WaitAddNumResponse;
import com.bridador.jch.reciver.AgreeReceiver;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.BadgeView;
import com.bridador.jch.view.CustomExpandableListView;
import com.bridador.jch.view.SlideView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the AgreeReceiver listener: afterAgree reloads the groups and refreshNums updates
 * the pending-add badge.
 */
public class FriendListActivity extends AbstractBaseActivity implements
		TextView.OnEditorActionListener, AgreeReceiver.AgreeListener {

	/**
	 * Backing data for the adapter; it is reassigned to whole server lists as well as edited in
	 * place, so code holding an old reference does not see later loads.
	 */
	private List<TeamInfo> groupArray = new ArrayList<TeamInfo>();
	private boolean isLoaded = false;
	private ImageLoader mImageLoader;
	private BadgeView addNums;
	/**
	 * Pending-add count as returned by the server, written on the worker path in refreshNums and
	 * read on the UI thread.
	 */
	private String addNum;
	private DisplayImageOptions options;
	private EditText mSearch;
	private CustomExpandableListView mListView;
	private ExpandableAdapter mAdapter;
	// 是否第一次搜索朋友
	private boolean isFirstSearchFriend = true;
	/**
	 * Copy of the groups as they stood before the first search, filled once while
	 * isFirstSearchFriend is still true.
	 */
	private List<TeamInfo> searchDatas = new ArrayList<TeamInfo>();
	/**
	 * Only one confirmation dialog exists at a time; showTipDialog builds a new one only when this
	 * is null or not showing.
	 */
	private AlertDialog mToastDialog;

	private ImageView add_pic;
	private TextView add_text;
	private EditText ed_add_quanzi;
	private FrameLayout mAddLayout;
	private boolean isLoadedRelation = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_list);
		// The order matters: initDate creates mAdapter before getFriends can call
		// notifyDataSetChanged in its response, and initImgOptions builds options before any child
		// row loads a head image.
		initView();
		initImgOptions();
		initDate();
		getFriends();
	}

	public void initView() {
		mSearch = (EditText) findViewById(R.id.ed1);
		mSearch.setOnEditorActionListener(this);
		initTitle("好友列表");

		mAddLayout = (FrameLayout) findViewById(R.id.add);
		add_pic = (ImageView) findViewById(R.id.add_pic);
		add_text = (TextView) findViewById(R.id.add_text);
		ed_add_quanzi = (EditText) findViewById(R.id.ed_add_quanzi);
		// Tapping the add area swaps the picture and label for the name field where a new group
		// name is typed.
		mAddLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				add_pic.setVisibility(View.GONE);
				add_text.setVisibility(View.GONE);
				ed_add_quanzi.setVisibility(View.VISIBLE);
			}
		});

		ed_add_quanzi.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE){
					// For a hardware Enter only the key-down event goes on; the key-up is
					// swallowed so one press sends one request.
					if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					if (StringUtils.isEmpty(ed_add_quanzi.getText().toString())){
						Toast.makeText(mContext, "名字不能为空", Toast.LENGTH_SHORT).show();
						return true;
					}
					// The new group is added locally only on status 0, using whatever the field
					// holds when the response arrives, and then the field is cleared.
					AddQuanziRequest request = new AddQuanziRequest(
							new Response.Listener<AddQuanziResponse>() {
								@Override
								public void onResponse(AddQuanziResponse response) {
									Utils.closeDialog();
									if (null != response && response.getStatus() == 0) {
										ArrayList<FriendBean> mFriendBeen = new ArrayList<FriendBean>();
										TeamInfo t1 = new TeamInfo();
										t1.setName(ed_add_quanzi.getText().toString());
										t1.setCount("0");
										t1.setData(mFriendBeen);
										// Inserted at index 0 with an empty member list and count
										// "0", so it shows first.
										groupArray.add(0, t1);
										ed_add_quanzi.setText("");
										mAdapter.notifyDataSetChanged();
										// afterAgree then reloads every group from the server and
										// replaces groupArray, including the group just inserted.
										afterAgree();
									}
								}
							}, FriendListActivity.this);
					request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
					request.setName(ed_add_quanzi.getText().toString());
					Utils.showProgressDialog(FriendListActivity.this);
					WebUtils.doPost(request);
				}
				return true;
			}
		});

		mListView = (CustomExpandableListView) findViewById(R.id.list);
		// Long-click on a list row: the tags set in getGroupView and getChildView tell a group row
		// (child tag -1) from a friend row.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
										   long id) {
				final int groupId = (Integer) view.getTag(R.id.name);
				final int childId = (Integer) view.getTag(R.id.nums);
				String workName = (String) view.getTag(R.layout.activity_friend_list_item);
				// Group rows are deleted by name; the four fixed names tested next are refused
				// with a toast and no request.
				if (childId == -1) {// 长按的是组
					String groupName = groupArray.get(groupId).getName();
					if ("施工队".equals(groupName) || "班组".equals(groupName)
							|| "工人".equals(groupName) || "匠小蜜".equals(groupName)) {
						Toast.makeText(mContext, "该组不能被删除", Toast.LENGTH_SHORT).show();
						return false;
					}
					// groupId is captured when the long-click happens, so the removal and the name
					// sent both use the position held at that time.
					showTipDialog("确定要删除吗？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DeleteQuanziRequest request = new DeleteQuanziRequest(
									new Response.Listener<DeleteQuanziResponse>() {
										@Override
										public void onResponse(DeleteQuanziResponse response) {
											Utils.closeDialog();
											if (null != response && response.getStatus() == 0) {
												groupArray.remove(groupId);
												mAdapter.notifyDataSetChanged();
											}
										}
									}, FriendListActivity.this);
							request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
							request.setName(groupArray.get(groupId).getName());
							Utils.showProgressDialog(FriendListActivity.this);
							WebUtils.doPost(request);
						}
					});
				} else {
					// Friend rows whose work name equals this literal can't be deleted from here.
					if ("匠小蜜".equals(workName)) {
						return false;
					}
					showTipDialog("确定要删除吗？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DeleteFriendRequest request = new DeleteFriendRequest(
									new Response.Listener<DeleteFriendResponse>() {
										@Override
										public void onResponse(DeleteFriendResponse response) {
											Utils.closeDialog();
											if (null != response && response.getStatus() == 0) {
												// Removes the friend by position, then lowers the
												// group's count string by one, for example "5"
												// becomes "4"; the count must hold a decimal integer
												// or Integer.valueOf throws.
												groupArray.get(groupId).getData().remove(childId);
												groupArray.get(groupId).setCount(
														String.valueOf(Integer.valueOf(groupArray
																.get(groupId).getCount()) - 1));
												mAdapter.notifyDataSetChanged();
											}
										}
									}, FriendListActivity.this);
							// The signed-in user's id goes in as id and the friend's user id as
							// userid.
							request.setId(MyApplication.getInstance().getUserInfo().getUserid());
							request.setUserid(groupArray.get(groupId).getData().get(childId)
									.getUserid());
							Utils.showProgressDialog(FriendListActivity.this);
							WebUtils.doPost(request);
						}
					});
				}
				// Returning false leaves the long-click unconsumed.
				return false;
			}
		});
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
										int childPosition, long id) {
				return false;
			}
		});
	}

	/**
	 * Loads every group with its friends and replaces groupArray on status 0; caching is off so
	 * each call reaches the server, and a network error only shows a toast.
	 */
	public void getFriends() {//获取所有的好友
		GetFriendsRequest mRequest = new GetFriendsRequest(new Response.Listener<GetFriendsResponse>() {
			@Override
			public void onResponse(GetFriendsResponse response) {
				if (null != response && response.getStatus() == 0) {
					groupArray = response.getData();
					mAdapter.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(mContext, "获取好友列表失败", Toast.LENGTH_SHORT).show();
			}
		});
		mRequest.setId(MyApplication.getInstance().getUserInfo().getUserid() + "");
		mRequest.setShouldCache(false);
		WebUtils.doPost(mRequest);
	}

	/**
	 * Binds the adapter and gives it a slide listener; only the left component acts, deleting the
	 * friend whose positions are stored in the view's SetPositons tag.
	 */
	public void initDate() {
		mAdapter = new ExpandableAdapter();
		mListView.setAdapter(mAdapter);
		mAdapter.setListener(new SlideView.OnSlideListener() {
			@Override
			public void onSlide(View view, int status) {
			}

			@Override
			public void onClickLeftComponent(View v) {
				final SetPositons sp = (SetPositons) v.getTag();
				DeleteFriendRequest request = new DeleteFriendRequest(new Response.Listener<DeleteFriendResponse>() {
					@Override
					public void onResponse(DeleteFriendResponse response) {
						Utils.closeDialog();
						if (null != response && response.getStatus() == 0) {
							// Same removal and count decrement as the long-click path, keyed by
							// the positions held in the tag.
							groupArray.get(sp.patent).getData().remove(sp.child);
							groupArray.get(sp.patent).setCount(String.valueOf(Integer.valueOf(groupArray.get(sp.patent).getCount()) - 1));
							mAdapter.notifyDataSetChanged();
						}
					}
				}, FriendListActivity.this);
				request.setId(MyApplication.getInstance().getUserInfo().getUserid());
				request.setUserid(groupArray.get(sp.patent).getData().get(sp.child).getUserid());
				Utils.showProgressDialog(FriendListActivity.this);
				WebUtils.doPost(request);
			}

			@Override
			public void onClickRightComponent(View v) {
			}
		});
	}

	/**
	 * Images are scaled exactly and cached in memory and on disk, with EXIF orientation applied;
	 * the shared ImageLoader singleton is used.
	 */
	private void initImgOptions() {
		options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * Runs the nickname search from mSearch on the soft-keyboard search action or Enter; always
	 * returns false, so the editor still does its own handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
			// A soft-keyboard action comes with a null event; a hardware Enter counts on key-down.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				// Empty input gives a toast and sends nothing.
				if (StringUtils.isEmpty(mSearch.getText().toString())) {
					Toast.makeText(mContext, "您输入的内容为空", Toast.LENGTH_SHORT).show();
				} else {
					// 搜索好友
					SearchFriendRequest request = new SearchFriendRequest(
							new Response.Listener<GetFriendsResponse>() {
								@Override
								public void onResponse(GetFriendsResponse response) {
									if (null != response && response.getStatus() == 0) {
										// Status 0 and status 2 both keep the pre-search list once
										// in searchDatas and then show the returned groups; status
										// 2 also shows a "not yet a friend" toast.
										if (isFirstSearchFriend) {
											searchDatas.addAll(groupArray);
											isFirstSearchFriend = false;
										}
										// clear empties the old list object, which is why its
										// items were copied into searchDatas first rather than
										// keeping a reference.
										groupArray.clear();
										groupArray = response.getData();
										mAdapter.notifyDataSetChanged();
									} else if (null != response && response.getStatus() == 2) {
										if (isFirstSearchFriend) {
											searchDatas.addAll(groupArray);
											isFirstSearchFriend = false;
										}
										Toast.makeText(mContext, "您还没有该好友", Toast.LENGTH_SHORT).show();
										groupArray.clear();
										groupArray = response.getData();
										mAdapter.notifyDataSetChanged();
									}
								}
							}, FriendListActivity.this);
					request.setNickname(mSearch.getText().toString());
					request.setId(MyApplication.getInstance().getUserInfo().getUserid());
					// The flag is set on the request before posting so that status 2 reaches this
					// listener.
					request.setHandleCustomErr(false);
					WebUtils.doPost(request);
				}
			}
		}
		return false;
	}

	/**
	 * Called by AgreeReceiver and after a group is added: clears both load flags and fetches the
	 * full list again, replacing groupArray on status 0.
	 */
	@Override
	public void afterAgree() {
		isLoaded = false;
		isLoadedRelation = false;
		// 重新获取好友列表
		GetFriendsRequest mRequest = new GetFriendsRequest(new Response.Listener<GetFriendsResponse>() {
			@Override
			public void onResponse(GetFriendsResponse response) {
				if (null != response && response.getStatus() == 0) {
					groupArray = response.getData();
					mAdapter.notifyDataSetChanged();
				}
			}
		}, FriendListActivity.this);
		mRequest.setId(MyApplication.getInstance().getUserInfo().getUserid());
		WebUtils.doPost(mRequest);
	}

	/**
	 * Fetches the pending-add count on a new thread; the response updates the badge inside
	 * runOnUiThread, because views must only be touched on the UI thread.
	 */
	@Override
	public void refreshNums() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 刷新待添加数
				WaitAddNumRequest request = new WaitAddNumRequest(
						new Response.Listener<WaitAddNumResponse>() {
							@Override
							public void onResponse(WaitAddNumResponse response) {
								if (null != response && response.getStatus() == 0) {
									addNum = response.getData().getCount();
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// Returns early while the badge view is unset.
											if (addNums == null) {
												return;
											}
											// A count of "0" hides the badge but keeps its space;
											// any other value is shown as text.
											if ("0".equals(addNum)) {
												addNums.setVisibility(View.INVISIBLE);
											} else {
												addNums.setText(addNum);
												addNums.show();
											}
										}
									});
								}
							}
						}, FriendListActivity.this);
				request.setId(MyApplication.getInstance().getUserInfo().getUserid());
				WebUtils.doPost(request);
			}
		}).start();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
	}

	/**
	 * Holds the group and child positions of one friend row; set as a tag on the row's layout,
	 * head and common-friends views and read back by the click and slide handlers.
	 */
	class SetPositons {
		int patent;
		int child;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 matches the startActivityForResult call on a group's add button. The list is
		// reloaded only when the result code is RESULT_ADDED.
		if (requestCode == 100 && resultCode == AddNumberActivity.RESULT_ADDED) {
			//添加好友
			getFriends();
		}
	}

	/**
	 * Reads groupArray directly on each call, so replacing or editing that list and calling
	 * notifyDataSetChanged is all a refresh needs.
	 */
	private class ExpandableAdapter extends BaseExpandableListAdapter {
		private SlideView mLastSlideViewWithStatusOn;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		private SlideView.OnSlideListener mListtener;

		public void setListener(SlideView.OnSlideListener mSListener) {
			mListtener = mSListener;
		}

		@Override
		public int getGroupCount() {
			return groupArray.size();
		}

		/**
		 * Every TeamInfo must have a non-null data list, or counting its children throws.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return groupArray.get(groupPosition).getData().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupArray.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groupArray.get(groupPosition).getData().get(childPosition);
		}

		/**
		 * Ids are plain positions and hasStableIds is false, so ids shift as groups or friends are
		 * removed.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {
			// Reuses the recycled view's ViewHolder when one is given, otherwise inflates the
			// parent layout and finds its views once.
			ViewHolder holder = null;
			TeamInfo t = groupArray.get(groupPosition);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.relation_friend_item_parent,
						parent, false);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.nums = (TextView) convertView.findViewById(R.id.nums);
				holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
				holder.add = (TextView) convertView.findViewById(R.id.add_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The add button carries the group id as its tag; the click handler reads it back to
			// find which group's members to send.
			holder.add.setTag(t.getGroupid());
			// The group with this fixed name gets no add button; every other group shows it.
			if ("我的好友".equals(t.getName())) {
				holder.add.setVisibility(View.GONE);
			} else {
				holder.add.setVisibility(View.VISIBLE);
			}
			//添加好友
			holder.add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(FriendListActivity.this, AddNumberActivity.class);
					intent.putExtra("groupId", String.valueOf(view.getTag()));
					List<String> list = new ArrayList<String>();
					// Builds a member-id string for the chosen group: for user ids u1 and u2 it
					// reads {data:[{id:'u1'}{id:'u2'}]}, with no separator between entries.
					StringBuffer sbf = new StringBuffer();
					sbf.append("{data:[");
					for (int i = 0; i < groupArray.size(); i++) {
						if (groupArray.get(i).getGroupid().equals(String.valueOf(view.getTag()))){
							int size = groupArray.get(i).getData().size();
							for (int j = 0; j < size; j++) {
								sbf.append("{id:'"+groupArray.get(i).getData().get(j).getUserid()+"'}");
								list.add(groupArray.get(i).getData().get(j).getUserid());
							}
						}
					}
					sbf.append("]}");
					intent.putExtra("jsonString", sbf.toString());
					// The same ids also go as a string list; code 100 is matched in
					// onActivityResult.
					intent.putStringArrayListExtra("ids", (ArrayList<String>) list);
					startActivityForResult(intent, 100);
				}
			});
			// Group rows tag themselves with their position and -1 as child index; the list's
			// long-click handler relies on -1 to tell groups apart.
			convertView.setTag(R.id.name, groupPosition);
			convertView.setTag(R.id.nums, -1);
			holder.name.setText(t.getName());
			holder.nums.setText(t.getCount());
			// The arrow picture follows the expanded state: down when collapsed, up when expanded.
			if (!isExpanded) {
				holder.iv_arrow.setImageResource(R.drawable.common_down);
			} else {
				holder.iv_arrow.setImageResource(R.drawable.common_up);
			}
			return convertView;
		}

		class ViewHolder {
			TextView name, nums;
			ImageView iv_arrow;
			TextView add;
		}

		/**
		 * Builds one friend row: name, unread badge, head image, rating and common-friend count,
		 * plus the tags and listeners the click and delete paths depend on.
		 */
		@Override
		public View getChildView(int groupPosition, final int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderChild holder = null;
			FriendBean fb = groupArray.get(groupPosition).getData().get(childPosition);
			// A fresh SetPositons is made for every bind, so a recycled row never keeps the
			// positions of the friend it showed before.
			final SetPositons sp = new SetPositons();
			if (convertView == null) {
				holder = new ViewHolderChild();
				convertView = inflater.inflate(R.layout.activity_friend_list_item,
						parent, false);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.msgNums = (TextView) convertView.findViewById(R.id.message_num);
				holder.goods = (TextView) convertView.findViewById(R.id.good);
				holder.commonFriends = (TextView) convertView.findViewById(R.id.friends);
				holder.mLayout = (LinearLayout) convertView.findViewById(R.id.friend_layout);
				holder.head = (ImageView) convertView.findViewById(R.id.head_pic);
				holder.del = convertView.findViewById(R.id.del_rl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderChild) convertView.getTag();
			}

			// Names longer than three characters are cut: "ABCDE" shows as "ABC..".
			if (fb.getName().length() > 3){
				holder.name.setText(fb.getName().substring(0, 3) + "..");
			}else {
				holder.name.setText(fb.getName());
			}

			// The unread count comes from the chat SDK's conversation for the friend's user id;
			// zero or no conversation hides any badge.
			EMConversation conversation = EMChatManager.getInstance().getConversation(fb.getUserid());
			if (conversation != null && conversation.getUnreadMsgCount() != 0) {
				// The badge is created once per holder and reused when the row is recycled, so
				// only its text and visibility change.
				if (holder.view == null) {
					holder.view = new BadgeView(mContext, holder.head);
					holder.view.setTextSize(8.5f);
					holder.view.setBadgePosition(2);
				}
				holder.view.setText("" + conversation.getUnreadMsgCount());
				holder.view.show();
			} else if (holder.view != null) {
				holder.view.setVisibility(View.GONE);
			}
			sp.patent = groupPosition;
			sp.child = childPosition;
			convertView.setTag(R.id.name, groupPosition);
			convertView.setTag(R.id.nums, childPosition);
			// The work name is kept as a tag so the list long-click can refuse deletion for that
			// fixed name without going back to groupArray.
			convertView.setTag(R.layout.activity_friend_list_item, fb.getWorkName());
			// Only an empty URL uses the built-in round icon; any other value, including null, is
			// handed to the image loader.
			if ("".equals(fb.getHeadIconUrl())) {
				holder.head.setImageResource(R.drawable.ic_launcher_round);
			} else {
				mImageLoader.displayImage(
						groupArray.get(groupPosition).getData().get(childPosition).getHeadIconUrl(),
						holder.head, options);
			}

			holder.goods.setVisibility(View.VISIBLE);
			holder.commonFriends.setVisibility(View.VISIBLE);
			holder.del.setVisibility(View.VISIBLE);

			holder.mLayout.setTag(sp);
			holder.head.setTag(sp);



			// Tapping the row opens a one-to-one chat, passing the friend's user id, head URL and
			// name taken from groupArray at the stored positions.
			holder.mLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							SetPositons sp= (SetPositons) view.getTag();
							// 进入单聊界面
							Intent intent = new Intent(mContext,
									ChatActivity.class);
							intent.putExtra(
									"userId",
									groupArray.get(sp.patent)
											.getData().get(sp.child)
											.getUserid());
							intent.putExtra("headIconUrl", groupArray.get(sp.patent)
									.getData().get(sp.child)
									.getHeadIconUrl());
							intent.putExtra("nickname", groupArray.get(sp.patent)
									.getData().get(sp.child)
									.getName());
							startActivity(intent);
						}
					});

			// Positions are captured as finals when the row is bound, so the delete acts on the
			// friend at that position in the list at delete time.
			final int groupId = (Integer) convertView.getTag(R.id.name);
			final int childId = (Integer) convertView.getTag(R.id.nums);
			holder.mLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showTipDialog("确定要删除吗？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DeleteFriendRequest request = new DeleteFriendRequest(new Response.Listener<DeleteFriendResponse>() {
								@Override
								public void onResponse(DeleteFriendResponse response) {
									Utils.closeDialog();
									if (null != response && response.getStatus() == 0) {
										groupArray.get(groupId).getData().remove(childId);
										groupArray.get(groupId).setCount(String.valueOf(Integer.valueOf(groupArray.get(groupId).getCount()) - 1));
										mAdapter.notifyDataSetChanged();
									}
								}
							}, FriendListActivity.this);
							request.setId(MyApplication.getInstance().getUserInfo().getUserid());
							request.setUserid(groupArray.get(groupId).getData().get(childId).getUserid());
							Utils.showProgressDialog(FriendListActivity.this);
							WebUtils.doPost(request);
						}
					});
					// Returning true consumes the long-click on the row layout.
					return true;
				}
			});

			// The rating is shown as a percentage followed by the common-friend count.
			holder.goods.setText("好评度：" + fb.getComment() + "%");
			holder.commonFriends.setTag(sp);
			holder.commonFriends.setText(fb.getCommonFriendNums() + "个共同好友");
			fb.getId();
			fb.getJob();
			fb.getUserid();
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public ExpandableAdapter() {
		}

		class ViewHolderChild {
			TextView name;
			ImageView head;
			TextView msgNums;
			View del;
			LinearLayout mLayout;
			TextView goods;
			TextView commonFriends;
			BadgeView view;
		}
	}

	/**
	 * Shows a cancel/confirm dialog; a call made while one is already visible does nothing, so its
	 * listener is dropped.
	 */
	@Override
	public void showTipDialog(String content, final View.OnClickListener listener) {
		if (mToastDialog == null || !mToastDialog.isShowing()) {
			mToastDialog = new AlertDialog(this);
			mToastDialog.setTitle("提示").setMessage(content)
					.setNegativeButtonClickListener("取消", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (mToastDialog != null && mToastDialog.isShowing()) {
								mToastDialog.dismiss();
							}
						}
					}).setPositiveButtonClickListener("确定", new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (mToastDialog != null && mToastDialog.isShowing()) {
								mToastDialog.dismiss();
							}
							if (listener != null) {
								listener.onClick(view);
							}
						}
					}).show();
		}
	}
}
