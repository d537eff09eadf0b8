/*
 * Binds each conversation to a recycled row view. The name and avatar come from findHeads, the
 * unread badge from the conversation's count, and the preview and time from its last message
 * through getMessageDigest and formatTime. listMaps and useridsList are held by reference, so the
 * page can fill them after construction, and rows bound afterwards show the fetched names. Group
 * conversations skip the lookup and show the raw user name with the default avatar.
 */
package com.bridador.jch.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.SmileUtils;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 会话列表：头像、昵称、最后一条消息、时间和未读数。昵称和头像来自页面异步取回的 listMaps，
 * 每项是 {用户id: [昵称, 头像id]}；还没取回时显示会话的用户名和默认头像。
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {
    private LayoutInflater mInflater;
    private List<Map<String, List<String>>> listMaps;
    private List<String> useridsList;

    public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects,
                                 List<Map<String, List<String>>> listMaps, List<String> useridsList) {
        super(context, textViewResourceId, objects);
        this.listMaps = listMaps;
        this.useridsList = useridsList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a fresh row; a recycled row reuses the
        // holder stored as its tag, which avoids repeating the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chat_history, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EMConversation conversation = getItem(position);
        String username = conversation.getUserName();
        // Group conversations get null heads, so they fall through to the user name and the
        // default avatar below.
        List<String> heads = conversation.isGroup() ? null : findHeads(username, position);
        // The page passes the row's displayed name on as the chat nickname.
        if (heads != null && heads.size() > 0 && heads.get(0) != null && !"".equals(heads.get(0))) {
            holder.name.setText(heads.get(0));
        } else {
            // This fallback is used when heads are missing or the nickname is null or empty.
            holder.name.setText(username);
        }
        // Only the list size is checked here, so an empty nickname with an avatar id still shows
        // the image; for example ["", "42"] shows the user name with the image at IMAGE_URL +
        // "42".
        if (heads != null && heads.size() > 1) {
            ImageUtils.disPlayImage(Constants.IMAGE_URL + heads.get(1), holder.avatar);
        } else {
            // The avatar is reset to the default because a recycled row may still be showing a
            // previous user's avatar.
            holder.avatar.setImageResource(R.drawable.adp_default_avatar);
        }

        if (conversation.getUnreadMsgCount() > 0) {
            holder.unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
            holder.unreadLabel.setVisibility(View.VISIBLE);
        } else {
            // The badge is hidden rather than left alone so that a recycled row does not keep
            // another conversation's count.
            holder.unreadLabel.setVisibility(View.GONE);
        }

        // An empty conversation has no last message, so both texts are cleared, which also wipes
        // any text a recycled row was still showing.
        if (conversation.getAllMessages().size() != 0) {
            EMMessage lastMessage = conversation.getLastMessage();
            // The SPANNABLE buffer type keeps the emoji spans produced by SmileUtils in the
            // preview text.
            holder.message.setText(SmileUtils.getSmiledText(getContext(), getMessageDigest(lastMessage)),
                    TextView.BufferType.SPANNABLE);
            holder.time.setText(formatTime(lastMessage.getMsgTime()));
        } else {
            holder.message.setText("");
            holder.time.setText("");
        }
        return convertView;
    }

    /**
     * 找到该用户的 [昵称, 头像id]。先按用户名在 listMaps 里找，找不到再按同一位置的 useridsList 取。
     */
    private List<String> findHeads(String username, int position) {
        // First pass: any map in the list keyed by this user name wins, whatever its position.
        for (Map<String, List<String>> map : listMaps) {
            if (map.containsKey(username)) {
                return map.get(username);
            }
        }
        // Fallback by row position, guarded so that a position past the end of either list returns
        // null. It only matches the right user when listMaps and useridsList are in the same order
        // as the conversations.
        if (position < listMaps.size() && position < useridsList.size()) {
            return listMaps.get(position).get(useridsList.get(position));
        }
        return null;
    }

    /**
     * 最后一条消息的摘要：文字消息显示原文，其他消息不显示内容
     */
    private String getMessageDigest(EMMessage message) {
        // Both the message type and the body class are checked before the cast; image, voice and
        // other message types yield an empty preview.
        if (message.getType() == EMMessage.Type.TXT && message.getBody() instanceof TextMessageBody) {
            String text = ((TextMessageBody) message.getBody()).getMessage();
            return text == null ? "" : text;
        }
        return "";
    }

    /**
     * 今天的消息显示 "HH:mm"，今年的显示 "MM-dd"，更早的显示 "yyyy-MM-dd"
     */
    private String formatTime(long msgTime) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(msgTime);
        String pattern;
        // The year is compared first, so the same day of the year in a different year still gets
        // the full date. For example, day 40 of last year shows yyyy-MM-dd even when today is also
        // day 40.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "HH:mm";
        }
        // Both Calendar.getInstance and this formatter use the default time zone, so the day
        // comparison and the printed text agree.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(msgTime));
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView message;
        TextView time;
        TextView unreadLabel;
    }
}
