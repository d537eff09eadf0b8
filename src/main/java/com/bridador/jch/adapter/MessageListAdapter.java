/*
 * Shows message entries of two kinds. Chat-message rows open ChatActivity with the sender's id,
 * avatar URL and nickname, and friend-request rows have an agree button that opens
 * PassVerificationActivity with the request's ids. Each kind has its own layout and stores its
 * ViewHolder under that layout's id as the tag key, so a recycled view from the other layout is
 * detected and replaced. Binding a friend request also replaces a static Handler, and the static
 * updateList posts to it so that the last request whose agree was tapped is removed and the list
 * refreshed.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.bridador.jch.R;
import com.bridador.jch.activity.ChatActivity;
import com.bridador.jch.activity.PassVerificationActivity;
import com.bridador.jch.entity.MessageBean;
import com.bridador.jch.entity.TeamInfo;
import com.bridador.jch.entity.message.BaseMessageDto;
import com.bridador.jch.entity.message.MessageFriendRequestDto;
import com.bridador.jch.entity.message.MessageUserDto;
import com.bridador.jch.view.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	private Context context;
	private List<MessageBean> list;
	private List<TeamInfo> list1;
	private LayoutInflater inflater;
	private BadgeView relationNums;
	private ImageLoader mImageLoader;
	BaseMessageDto bm;
	MessageFriendRequestDto fb;
	private MessageFriendRequestDto acceptedRequest;
	EMMessage[] messages = null;
	List<BaseMessageDto> lists;
	/**
	 * Static so that updateList can reach it without an adapter reference; it holds whichever
	 * Handler the latest friend-request bind created.
	 */
	private static Handler handler;


	public MessageListAdapter(Context applicationContext,
			List<BaseMessageDto> lists) {
		this.lists = lists;
		context = applicationContext;
		inflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
	}

	
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int i) {
		return lists.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	class ViewHolder {
		ImageView avatar;
		ImageView avatar2;
		TextView nickname;
		TextView date;
		TextView message;
		TextView message2;
		LinearLayout linear_item1;
		LinearLayout linear_item2;
		TextView agree;
		TextView refuse;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		bm = lists.get(position);
		Log.d("position", position + "");
		// The type string picks the row kind; "message" entries must be MessageUserDto and
		// "friend_accept" entries MessageFriendRequestDto, or the cast throws ClassCastException.
		if ("message".equals(bm.getType())) {
			ViewHolder holder;
			final MessageUserDto mb = (MessageUserDto) bm;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.fragment_message_item, null);
				holder.avatar = (ImageView) view.findViewById(R.id.avatar);
				holder.nickname = (TextView) view.findViewById(R.id.nickname);
				holder.date = (TextView) view.findViewById(R.id.date);
				holder.message = (TextView) view.findViewById(R.id.message);
				holder.linear_item1 = (LinearLayout) view
						.findViewById(R.id.linear_item1);
				// Keying the tag by layout id means the other branch, asking with its own key,
				// gets null when handed this layout.
				view.setTag(R.layout.fragment_message_item, holder);
			} else {
				holder = (ViewHolder) view
						.getTag(R.layout.fragment_message_item);
				// A null holder means the recycled view was built from the friend-request layout,
				// so a new chat-message row is inflated instead.
				if (holder == null) {
					holder = new ViewHolder();
					view = inflater.inflate(R.layout.fragment_message_item,
							null);
					holder.avatar = (ImageView) view.findViewById(R.id.avatar);
					holder.nickname = (TextView) view
							.findViewById(R.id.nickname);
					holder.date = (TextView) view.findViewById(R.id.date);
					holder.message = (TextView) view.findViewById(R.id.message);
					holder.linear_item1 = (LinearLayout) view
							.findViewById(R.id.linear_item1);
					view.setTag(R.layout.fragment_message_item, holder);
				}
			}
			// A null or empty picture URL shows the default photo; otherwise ImageLoader loads the
			// URL into the avatar.
			if (mb.getPicurl() == null || "".equals(mb.getPicurl()))
				holder.avatar.setImageResource(R.drawable.default_photo);
			else {
				mImageLoader.displayImage(mb.getPicurl(), holder.avatar);
			}

			holder.nickname.setText(mb.getNickname());
			holder.linear_item1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, ChatActivity.class);
					intent.putExtra("userId", mb.getUserid());
					intent.putExtra("headIconUrl", mb.getPicurl());
					intent.putExtra("nickname", mb.getNickname());
					context.startActivity(intent);
				}
			});
			holder.date.setText("2015年11月2号");
		} else if ("friend_accept".equals(bm.getType())) {
			ViewHolder holder;
			fb = (MessageFriendRequestDto) bm;
			// The listener captures a final local because the field fb is overwritten by later
			// binds.
			final MessageFriendRequestDto request = fb;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.fragment_message_item2, null);
				holder.message2 = (TextView) view
						.findViewById(R.id.item2_message);
				holder.agree = (TextView) view.findViewById(R.id.agree);
				holder.refuse = (TextView) view.findViewById(R.id.refuse);
				view.setTag(R.layout.fragment_message_item2, holder);
			} else {
				holder = (ViewHolder) view
						.getTag(R.layout.fragment_message_item2);
				// A null holder here means the recycled view came from the chat-message layout, so
				// a friend-request row is inflated.
				if (holder == null) {
					holder = new ViewHolder();
					view = inflater.inflate(R.layout.fragment_message_item2,
							null);
					holder.message2 = (TextView) view
							.findViewById(R.id.item2_message);
					holder.agree = (TextView) view.findViewById(R.id.agree);
					holder.refuse = (TextView) view.findViewById(R.id.refuse);
					view.setTag(R.layout.fragment_message_item2, holder);
				}
			}
			holder.message2.setText(fb.getContent());
			holder.agree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, PassVerificationActivity.class);
					// Stored on the adapter so that a later updateList removes this request.
					acceptedRequest = request;
					Bundle bundle = new Bundle();
					bundle.putString("userid", request.getFrinedid());
					bundle.putString("applyid", request.getId());
					bundle.putString("applyusertype", request.getApplyusertype());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			// A message with what 0 removes the request whose agree was tapped and refreshes
			// the list.
			handler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					// Runs on the looper of the thread that ran getView, since the Handler was
					// created there without one.
					if (msg.what==0) {
						lists.remove(acceptedRequest);
						notifyDataSetChanged();
					}
				}
			};
		}
		return view;
	}
	/**
	 * Requires that a friend-request row has been bound first, since handler is set only there.
	 */
	public static void updateList(){
		Message message = new Message();
		message.what=0;
		handler.sendMessage(message);
	}

}
