/*
 * Binds a user's own posts into list rows: each row shows the post text, images, likes and
 * comments, while the name, badge, rating and city come from the logged-in user held by
 * MyApplication. Taps on the whole row and on the comment icon are not handled here but sent as
 * Message objects to the Handler given at construction, with arg1 telling them apart. Avatar and
 * image taps start activities directly. Delete, like and comment-delete actions post Volley
 * requests through WebUtils and, on a status of 0, change the shared list or the post's own lists,
 * then call notifyDataSetChanged to redraw. The like checkbox changes the post's liked flag at
 * once, and the request callbacks confirm or undo that change.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridador.jch.R;
import com.bridador.jch.activity.GridViewPhotoActivity;
import com.bridador.jch.activity.OtherPersonInfoActivity;
import com.bridador.jch.activity.PerfectInformationActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.Likes;
import com.bridador.jch.entity.TalentDynamicInfo;
import com.bridador.jch.network.request.DeleteDynamicRequest;
import com.bridador.jch.network.request.DeletecommentRequest;
import com.bridador.jch.network.request.DynamicLikeRequest;
import com.bridador.jch.network.response.DeleteDynamicResponse;
import com.bridador.jch.network.response.DeletecommentResponse;
import com.bridador.jch.network.response.DynamicLikeResponse;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.BanSlidingGridView;
import com.bridador.jch.view.BanSlidingHeghtListview;
import com.bridador.jch.view.ExpandableTextView;
import com.bridador.jch.view.RoundImageView;
import com.bridador.jch.widget.LikesList;

import java.io.Serializable;
import java.util.List;

/**
 * 历史动态列表的adapter
 */
public class HistoryDynamicOfQuantityAdapter extends JCHBaseAdapter {
	/**
	 * Held by reference, so delete removes items from the caller's own list object as well.
	 */
	private List<TalentDynamicInfo> list;
	private Context context;
	private LayoutInflater inflater = null;
	String praiseStr = "";
	String s = "";
	/**
	 * Receives arg1 3 for a tap on the whole row and arg1 1 with a bundle for a tap on the comment
	 * icon; the comment list adapters are given it too.
	 */
	private Handler handler;
	/**
	 * Keeps each row's expanded or collapsed text state by position, so a recycled view shows the
	 * state of the row it now holds rather than the one it last showed.
	 */
	private SparseBooleanArray mConvertTextCollapsedStatus = new SparseBooleanArray();

	public HistoryDynamicOfQuantityAdapter(List<TalentDynamicInfo> list,
                                           Context context, Handler handler) {
		this.list = list;
		this.context = context;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		final TalentDynamicInfo info = list.get(position);
		// Views are looked up only when a new row is inflated; recycled rows reuse the holder
		// stored as the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.history_dynamic_of_quantity_listview_item, null);
			holder.mAllLayout = (LinearLayout) convertView.findViewById(R.id.history_linear);
			holder.mAvatar = (RoundImageView) convertView
					.findViewById(R.id.history_avatar);
			holder.mName = (TextView) convertView.findViewById(R.id.history_name);
			holder.mIdentification = (ImageView) convertView.findViewById(R.id.history_identification);
			holder.mMedal = (TextView) convertView.findViewById(R.id.history_medal);
			holder.mRating = (TextView) convertView.findViewById(R.id.history_rating); 
			holder.mPlace = (TextView) convertView.findViewById(R.id.history_place);
			// 文本内容
			holder.mContext = (ExpandableTextView) convertView
					.findViewById(R.id.expand_text_view);
			holder.mGridView = (BanSlidingGridView) convertView
					.findViewById(R.id.history_gridview);
			holder.mDelete = (TextView) convertView
					.findViewById(R.id.history_delete);
			holder.mPraise = (CheckBox) convertView
					.findViewById(R.id.history_praise);
			// 时间
			holder.mTime = (TextView) convertView.findViewById(R.id.history_time);
			holder.mPraiseEnd = (LikesList) convertView.findViewById(R.id.history_praise_context_r);
			holder.mTalk = (ImageView) convertView.findViewById(R.id.history_talk);
			holder.mTalkListView = (BanSlidingHeghtListview) convertView.findViewById(R.id.history_listview);
			holder.mlayout = (RelativeLayout) convertView.findViewById(R.id.layout_re);
			holder.mZanLayout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Passing the position with the shared state array lets the text view restore this row's
		// own collapsed state.
		holder.mContext.setConvertText(mConvertTextCollapsedStatus, position, info.getContent().toString());
		holder.mDelete.setVisibility(View.VISIBLE);
		// These header fields use the logged-in user, not the post, so every row shows the same
		// name, badge, rating and city; only the avatar below is taken from the post.
		holder.mName.setText("" +MyApplication.getInstance().getUserInfo().getUsername());
		if (MyApplication.getInstance().getUserInfo().getRealstatus()==1) {
			holder.mIdentification.setVisibility(View.VISIBLE);
		} else {
			holder.mIdentification.setVisibility(View.GONE);
		}
		holder.mMedal.setText("匠" + MyApplication.getInstance().getUserInfo().getLevel());
		holder.mRating.setText(MyApplication.getInstance().getUserInfo().getOpinion() +"%");
		holder.mPlace.setText("" +MyApplication.getInstance().getUserInfo().getCityName());



		holder.mTime.setText("" + info.getCreatetime());
		if (info.getImages().size() == 0) {
			holder.mGridView.setVisibility(View.GONE);
		} else {
			holder.mGridView.setVisibility(View.VISIBLE);
		}
		// The outer comment and like box hides only when both lists are empty; each inner section
		// then hides on its own, e.g. two comments and no likes shows the box and the comment list
		// but not the like strip.
		if (info.getComments().size() == 0 && info.getLikes().size() == 0) {
			
			holder.mlayout.setVisibility(View.GONE);
		} else {
			holder.mlayout.setVisibility(View.VISIBLE);
		}
		if (info.getComments().size() == 0) {
			holder.mTalkListView.setVisibility(View.GONE);
		} else {
			holder.mTalkListView.setVisibility(View.VISIBLE);
		}
		if (info.getLikes().size() == 0) {
			holder.mZanLayout.setVisibility(View.GONE);
		} else {
			holder.mZanLayout.setVisibility(View.VISIBLE);
		}
		
		// Deletion runs only after the user confirms in the dialog; the cancel button just
		// dismisses it.
		holder.mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog mDialog = new AlertDialog(context);
				mDialog.setTitle("提示").setMessage("确定要删除当前动态么？")
						.setNegativeButtonClickListener("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mDialog.dismiss();
							}
						}).setPositiveButtonClickListener("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mDialog.dismiss();
								delete(position);

							}
						});
				mDialog.show();
			}
		});
		ImageUtils.disPlayImage(Constants.IMAGE_URL + info.getAvatar(), holder.mAvatar);
		holder.mAllLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.arg1 = 3;
				handler.sendMessage(message);
			}
		});

		holder.mAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without user info the tap only sends the login broadcast; otherwise the screen
				// is chosen by comparing the post's user id with the logged-in user's id.
				if (MyApplication.getInstance().getUserInfo() == null) {
					sendBroadCast();
				} else {
					Intent intent = null;
					if (MyApplication.getInstance().getUserInfo().getUserid().equals(list.get(position).getUserid())) {
						intent = new Intent(
								HistoryDynamicOfQuantityAdapter.this.context,
								PerfectInformationActivity.class);
					} else {
						intent = new Intent(
								HistoryDynamicOfQuantityAdapter.this.context,
								OtherPersonInfoActivity.class);
					}

					// SINGLE_TOP keeps a second copy from being launched when that activity is
					// already on top of the stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("userid", list.get(position).getUserid());
					context.startActivity(intent);
				}
			}
		});
		// The old listener is removed before setChecked, so setting the recycled checkbox to this
		// post's liked state does not fire a like or unlike request.
		holder.mPraise.setOnCheckedChangeListener(null);
		if (info.getLiked()==0) {
			holder.mPraise.setChecked(false);
		} else {
			holder.mPraise.setChecked(true);
		}
		praiseStr = "";
		// A tip entry is appended so LikesList shows it after the names, then removed right after
		// so the post's like list keeps its real size; with three likes the tip reads 等3人点赞, the
		// list holds four while setVoteList runs, then three again.
		if (info.getLikes().size() != 0 && info.getLikes() != null) {
			List<Likes> likes = info.getLikes();
			Likes tipLike = new Likes();
			tipLike.name = "等" +likes.size() + "人点赞";
			likes.add(tipLike);
			holder.mPraiseEnd.setVoteList(info.getLikes(),0);
			likes.remove(likes.size()-1);
		}
		holder.mPraise
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Without login the toggle shows a toast and sends the login broadcast,
						// returning before the post or the server is touched.
						if (!logined()) {
							Toast.makeText(context, "请登录",500).show();
							sendBroadCast();
							return;
						}
						// The flag changes before the request; checking sends islike 0 and
						// unchecking sends 1, and the error callback uses that same number to put
						// the flag back.
						info.setLiked(isChecked ? 1 : 0);
						Likes like = new Likes(MyApplication.getInstance().getUserInfo().getUserid(),
								MyApplication.getInstance().getUserInfo().getUsername());
						if (isChecked) {							
							updateLikeStatus(0, position, like);
						} else {
							updateLikeStatus(1, position, like);
						}

					}
				});
		holder.mTalk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!logined()) {
					sendBroadCast();
					Toast.makeText(context,"请登录",500).show();
					return;
				}
				Message message = new Message();
				message.arg1 = 1;
				Bundle bundle = new Bundle();
				// The post id goes as a string, the responder id is left empty, and the position
				// lets the handler find the row.
				bundle.putString("dynamicid",info.getId()+"");
				bundle.putString("responsedid", "");
				bundle.putInt("position", position);
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});
		// Both child adapters are rebuilt on every bind, so a recycled row never keeps another
		// post's images or comments.
		holder.mAdapter = new HistoryGridViewAdapter(context,
				list.get(position).getImages());
		holder.mListAdapter = new HistoryListViewAdaoter(context, list.get(position)
				.getComments(), position, handler, info.getId() + "" , info);
		holder.mGridView.setAdapter(holder.mAdapter);
		holder.mGridView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapter, View v,
											int index, long id) {
						Intent intent = new Intent(context,
								GridViewPhotoActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// The tapped index and the post's full image list are both passed, so the
						// photo screen gets every image plus which one was tapped.
						intent.putExtra("ID", index);
						intent.putExtra("img", (Serializable) list.get(position).getImages());
						context.startActivity(intent);
					}
				});
		holder.mTalkListView.setAdapter(holder.mListAdapter);
		return convertView;
	}

	/**
	 * Caches one row's views and its two child adapters; an instance is stored as the row's tag.
	 */
	public class ViewHolder {
		// 各种控件显示
		RoundImageView mAvatar;
		TextView mName,mMedal,mRating,mPlace,mTime,mDelete;
		ImageView mIdentification;
		ExpandableTextView mContext;
		BanSlidingGridView mGridView;
		CheckBox mPraise;
		LikesList mPraiseEnd;
		ImageView mTalk;
		BanSlidingHeghtListview mTalkListView;
		RelativeLayout mlayout;
		HistoryGridViewAdapter mAdapter;
		HistoryListViewAdaoter mListAdapter;
		LinearLayout mZanLayout;
		LinearLayout mAllLayout;
	}
	
	/**
	 * Removes the item at position only when the server returns status 0, so position must still
	 * point at the same item when the response arrives. The progress dialog opens after posting
	 * and closes in either callback.
	 */
	public void delete(final int position) {
		DeleteDynamicRequest request = new DeleteDynamicRequest(new Response.Listener<DeleteDynamicResponse>() {
			@Override
			public void onResponse(DeleteDynamicResponse response) {
				Utils.closeDialog();
				if (response != null && response.getStatus()==0) {
					list.remove(position);
					notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				Utils.closeDialog();
				// On error the dialog closes and Volley's message is shown; the list is left
				// unchanged.
				Utils.makeToastAndShow(context, error.getMessage());
			}
		});
		request.setId(String.valueOf(list.get(position).getId()));
		request.setShouldCache(false);
		WebUtils.doPost(request);
		Utils.showDialog(context);
	}

	/**
	 * 点赞请求
	 */
	public void updateLikeStatus(final int islike, int position,final Likes like) {
		// The post is fetched now, so both callbacks change this object even if rows shift before
		// the reply.
		final TalentDynamicInfo info = list.get(position);
		DynamicLikeRequest request = new DynamicLikeRequest(new Response.Listener<DynamicLikeResponse>() {
			public void onResponse(DynamicLikeResponse response) {
				if (response != null && response.getStatus() == 0) {
					// islike 1 means unlike: the like is dropped with List.remove(Object), which
					// depends on how Likes defines equals; islike 0 adds it.
					if (islike == 1) {
						info.getLikes().remove(like);
					} else {
						info.getLikes().add(like);
					}
					notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			// On an error the liked flag goes back and the user is told.
			@Override
			public void onErrorResponse(VolleyError error) {
				// Setting liked to islike reverses the optimistic change: a failed unlike (1)
				// becomes liked again, a failed like (0) becomes unliked.
				info.setLiked(islike);
				notifyDataSetChanged();
				Utils.makeToastAndShow(context, error.getMessage());
			}
		});
		request.setDynamicid(info.getId() + "");
		request.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		request.setShouldCache(false);
		request.setIslike(islike + "");
		WebUtils.doPost(request);
	}
	/**
	 * Used wherever a login is needed and no user is held: broadcasts action order with the order
	 * extra set to 4.
	 */
	public void sendBroadCast() {
		Intent intent = new Intent();
		intent.setAction("order");
		intent.putExtra("order", 4);
		context.sendBroadcast(intent);
	}
	/**
	 * Removes the comment at position from the given post's comments on status 0 and shows the
	 * server's message whether the delete succeeded or not.
	 */
	public void deleteComment(String commentId,final int position,final TalentDynamicInfo info){
		DeletecommentRequest request = new DeletecommentRequest(new Response.Listener<DeletecommentResponse>() {
			@Override
			public void onResponse(DeletecommentResponse response) {
				if(response.getStatus() == 0&&response!=null){
					Utils.makeToastAndShow(context, response.getMessage());
					info.getComments().remove(position);
					notifyDataSetChanged();
				}else{
					Utils.makeToastAndShow(context, response.getMessage());
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.makeToastAndShow(context, error.getMessage());
				
			}
		});
		request.setId(commentId);
		WebUtils.doPost(request);
	}
}
