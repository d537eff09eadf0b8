/*
 * Renders each post in a feed as a list row (author, expandable text, image grid, likes summary,
 * comments) and turns taps into network calls, activity launches or messages to the supplied
 * Handler. getView binds a recycled row and wires listeners that capture that row's position and
 * TalentDynamicInfo. Those listeners call delete and updateLikeStatus, which post Volley requests.
 * Their callbacks mutate the shared list or the item and call notifyDataSetChanged, so every row
 * is rebound. When nobody is logged in, actions call sendBroadCast instead of acting.
 */
package com.bridador.jch.adapter;

import android.annotation.SuppressLint;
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

@SuppressLint("NewApi")
public class TalentDynamicOfQuantityAdapter extends JCHBaseAdapter {

	/**
	 * Used to inflate rows, build dialogs and intents, start activities and send broadcasts, so it
	 * must be a Context that can do all of these.
	 */
	private Context context;
	String praiseStr ="";
	/**
	 * Backing data, used by reference rather than copied: delete removes items from it and the
	 * callbacks edit items in place, so the caller sees those changes.
	 */
	private List<TalentDynamicInfo> list;
	/**
	 * Receives the click messages built in getView: arg1 = 3 for a tap on the whole row, and arg1
	 * = 1 with a bundle for the comment button.
	 */
	private Handler handler;
	LayoutInflater inflater;
	/**
	 * Caches the row's child views in the row's tag so a recycled row skips findViewById; the two
	 * adapters are replaced on every bind.
	 */
	public class ViewHolder{
		LinearLayout mAllLayout;
		HistoryGridViewAdapter mAdapter;
		HistoryListViewAdaoter mListAdapter;
		RoundImageView mAvatar;//头像
		TextView mName;//名字
		ImageView mIdentification; //实名认证
		TextView mMedal; //工匠等级
		TextView mRating; //好评率
		TextView mPlace; //地点
		ExpandableTextView mContext;//文本
		BanSlidingGridView mGridView;//图片gridview
		TextView mDelete; //删除按钮
		CheckBox mPraise; //点赞
		TextView mTime; //时间
		LikesList mPraiseEnd;//点赞
		ImageView mTalk;//评论
		BanSlidingHeghtListview mTalkListView;//评论条目
		 RelativeLayout mlayout;
		  LinearLayout mZanLayout;
	}
	
	 /**
	  * One array for all rows, handed to each ExpandableTextView together with the row position
	  * rather than kept per view, so it outlives view recycling.
	  */
	 private SparseBooleanArray mConvertTextCollapsedStatus = new SparseBooleanArray();
	
	public TalentDynamicOfQuantityAdapter(List<TalentDynamicInfo> list, Context context ,Handler handler) {
		super();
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
	

	/**
	 * Every visibility and every listener is set on both branches of each condition, because a
	 * recycled convertView still carries the previous row's state.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final TalentDynamicInfo info = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.history_dynamic_of_quantity_listview_item, null);
			holder.mAllLayout  = (LinearLayout)convertView.findViewById(R.id.history_linear);
			holder.mAvatar = (RoundImageView) convertView.findViewById(R.id.history_avatar);
			holder.mName = (TextView) convertView.findViewById(R.id.history_name);
			holder.mIdentification = (ImageView) convertView.findViewById(R.id.history_identification);
			holder.mMedal = (TextView) convertView.findViewById(R.id.history_medal);
			holder.mRating = (TextView) convertView.findViewById(R.id.history_rating);
			holder.mPlace = (TextView) convertView.findViewById(R.id.history_place);
			holder.mContext = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
			holder.mGridView = (BanSlidingGridView) convertView.findViewById(R.id.history_gridview);
			holder.mDelete = (TextView) convertView.findViewById(R.id.history_delete);
			holder.mPraise = (CheckBox) convertView.findViewById(R.id.history_praise);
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
		holder.mContext.setTag(position);
		// Calls toString on the content, so a post with null content throws here.
		holder.mContext.  setConvertText(mConvertTextCollapsedStatus, position,info.getContent().toString());
		// The delete button is shown only on the current user's own posts, and never when logged
		// out (a recycled row must not keep it from an earlier login).
		if (MyApplication.getInstance().getUserInfo()!=null) {
			if (MyApplication.getInstance().getUserInfo().getUserid().equals(info.getUserid())) {
				holder.mDelete.setVisibility(View.VISIBLE);
			}else {
				holder.mDelete.setVisibility(View.GONE);
			}
		} else {
			holder.mDelete.setVisibility(View.GONE);
		}
		
		holder.mName.setText(info.getUsername()+""); //赋值
		if (info.isRealed()) { //是否实名认证
			holder.mIdentification.setVisibility(View.VISIBLE);
		}else {
			holder.mIdentification.setVisibility(View.GONE);
		}
		
		holder.mMedal.setText("匠"+info.getLevel()); //匠
		holder.mRating.setText(info.getOpinion()+"%"); //好评率
		holder.mPlace.setText(info.getCityName()+""); //城市
		holder.mTime.setText(info.getCreatetime()+""); //时间
		
		if (info.getImages().size()==0) { //是否显示图片
			holder.mGridView.setVisibility(View.GONE);
		}else {
			holder.mGridView.setVisibility(View.VISIBLE);
		}
		
		
		// The block holding likes and comments is hidden only when both lists are empty; the two
		// checks below then hide each part on its own.
		if (info.getComments().size()==0&&info.getLikes().size() == 0) {
			holder.mlayout.setVisibility(View.GONE);
		}else {
			holder.mlayout.setVisibility(View.VISIBLE);
		}
		
		if (info.getComments().size()==0) {		 //是否显示评论
			holder.mTalkListView.setVisibility(View.GONE);
		}else {
			holder.mTalkListView.setVisibility(View.VISIBLE);
		}
		if (info.getLikes().size()==0) {   //是否显示点赞
			holder.mZanLayout.setVisibility(View.GONE);
		}else {
			holder.mZanLayout.setVisibility(View.VISIBLE);
		}
		
		holder.mDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final AlertDialog mDialog = new AlertDialog(context);
				mDialog.setTitle("提示").setMessage("确定要删除当前动态么？").setNegativeButtonClickListener("取消", new View.OnClickListener() {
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
		
		ImageUtils.disPlayImage(Constants.IMAGE_URL+info.getAvatar(), holder.mAvatar); //图片
		holder.mAllLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.arg1 = 3;
				handler.sendMessage(message);
			}
		});
		
		holder.mAvatar.setOnClickListener(new View.OnClickListener() { //头像点击事件
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().getUserInfo()==null) {
					sendBroadCast();
				}else {
					Intent intent;
					if(MyApplication.getInstance().getUserInfo().getUserid().equals(list.get(position).getUserid())) {
						intent = new Intent(context, PerfectInformationActivity.class);
					}else {
						intent = new Intent(context, OtherPersonInfoActivity.class);
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("userid", (Serializable) list.get(position).getUserid());
					context.startActivity(intent);
				}
			}
		});
		
		// The old listener is detached before setChecked so that setting the bound state does not
		// fire it and send a like request for the wrong row.
		holder.mPraise.setOnCheckedChangeListener(null);
		if (info.getLiked()==0) {
			holder.mPraise.setChecked(false);
		}else {holder.mPraise.setChecked(true);}
		
		 // Both size checks call getLikes first, so a null likes list would already have thrown at
		 // the visibility check above.
		 praiseStr ="";
			if (info.getLikes().size() != 0 && info.getLikes() != null) {//点赞不空
				// This local name shadows the field list only inside this block; the
				// list.get(position) calls further down still read the adapter's data.
				List<Likes> list = info.getLikes();
				// 临时追加一条"等N人点赞"的结尾项用于显示，显示后移除
				Likes summary = new Likes();
				summary.name = "等"+list.size()+"人点赞";
				list.add(summary);
				holder.mPraiseEnd.setVoteList(info.getLikes(),0);
				// Removes the summary item appended above, so the post's likes list goes back to
				// its real size before any later count or like callback uses it.
				list.remove(list.size()-1);
			}
			
			holder.mPraise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (!logined()) {
						Toast.makeText(context, "请登录", 500).show();
						sendBroadCast();
						return;
					}
					
					// The item is updated at once so a rebind shows the new state before the
					// server answers; updateLikeStatus reverts it on error.
					info.setLiked(isChecked ? 1 : 0);
					final Likes  self = new Likes(MyApplication.getInstance().getUserInfo().getUserid(), MyApplication.getInstance().getUserInfo().getUsername());
					if (isChecked) {
						// The request flag is the inverse of the checkbox: 0 when the user has
						// just liked the post, 1 when the like was removed.
						updateLikeStatus(0,position,self);
					}else {
						updateLikeStatus(1, position,self);
					}
				}
			});
		
			holder.mTalk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!logined()) {
						sendBroadCast();
						Toast.makeText(context, "请登录", 500).show();
						return;
					}
					Message message = new Message();
					message.arg1 = 1;
					Bundle bundle = new Bundle();
					bundle.putString("dynamicid", info.getId()+"");
					// An empty responsedid marks a comment on the post itself, not a reply;
					// position lets the handler find the row again.
					bundle.putString("responsedid", "");
					bundle.putInt("position", position);
					message.setData(bundle);
					handler.sendMessage(message);
				}
			});
		
		holder.mAdapter = new HistoryGridViewAdapter(context, list.get(position).getImages());
		holder.mListAdapter = new HistoryListViewAdaoter(context,list.get(position).getComments(), position, handler,info.getId()+"",info);
		holder.mGridView.setAdapter(holder.mAdapter);
		holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position2, long id) {
				Intent intent = new Intent(context,
					GridViewPhotoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("ID", position2);
			// position is the row captured at bind time and position2 is the tapped image, so the
			// viewer gets the whole image list plus a start index.
			intent.putExtra("img", (Serializable) list.get(position).getImages());
			context.startActivity(intent);
			}
		});
		
		
		holder.mTalkListView.setAdapter(holder.mListAdapter);
		return convertView;
	}
	
	/**
	 * 删除动态
	 * @param position
	 */
	public void delete(final int position) {
		DeleteDynamicRequest mRequest = new DeleteDynamicRequest(new Response.Listener<DeleteDynamicResponse>() {
			@Override
			public void onResponse(DeleteDynamicResponse response) {
				Utils.closeDialog();
				  if (response!=null) {
					if(response.getStatus() == 0)	  {
						list.remove(position);
						notifyDataSetChanged();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.closeDialog();
				Utils.makeToastAndShow(context, error.getMessage());
			}
		});
		mRequest.setId(String.valueOf(list.get(position).getId()));
		mRequest.setShouldCache(false);
		WebUtils.doPost(mRequest);
		// The progress dialog is shown after the post is queued. onResponse or onErrorResponse closes it.
		Utils.showDialog(context);
	}
	
	/**
	 * 点赞接口
	 */
	public void updateLikeStatus(final int islike,int position,final Likes self) {
		final TalentDynamicInfo info = list.get(position);
		DynamicLikeRequest mRequest = new DynamicLikeRequest(new Response.Listener<DynamicLikeResponse>() {
			@Override
			public void onResponse(DynamicLikeResponse response) {
				   if (response!=null) {
					if(response.getStatus() == 0){
						if (islike==1) {
							info.getLikes().remove(self);
						}else {
							info.getLikes().add(self);
						}
						notifyDataSetChanged();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				info.setLiked(islike);
				notifyDataSetChanged();
				Utils.makeToastAndShow(context, error.getMessage());
			}
		});
		
		mRequest.setDynamicid(info.getId()+"");
		// Reads the logged-in user with no null check; the checkbox listener only calls this after
		// logined() succeeds.
		mRequest.setUserid(MyApplication.getInstance().getUserInfo().getUserid());
		mRequest.setShouldCache(false);
		mRequest.setIslike(islike+"");
		WebUtils.doPost(mRequest);
	}
	
	/**
	 * 发送广播(order=4)，用于未登录时通知处理登录
	 */
	public void sendBroadCast() {
		Intent intent2 = new Intent();
		intent2.setAction("order");
		intent2.putExtra("order", 4);
		context.sendBroadcast(intent2);
	}
	

	String s ="";
	/**
	 * position here indexes the post's comment list, not the feed, and on status 0 that comment is
	 * removed from info before the refresh.
	 */
	public void deleteComment(String commentId, final int position,final TalentDynamicInfo info) { //删除评论接口
		DeletecommentRequest mRequest = new DeletecommentRequest(new Response.Listener<DeletecommentResponse>() {
			@Override
			public void onResponse(DeletecommentResponse response) {
				if (response.getStatus()==0&&response!=null) {
					Utils.makeToastAndShow(context, response.getMessage());
					info.getComments().remove(position);
					notifyDataSetChanged();
				}else {
					Utils.makeToastAndShow(context, response.getMessage());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Utils.makeToastAndShow(context, error.getMessage());
			}
		});
		mRequest.setId(commentId);
		WebUtils.doPost(mRequest);
	}
}
