/*
 * Lists Interests entries as rows showing name, real-name mark, level, rating and city. Each row
 * has two actions: the add button opens ApplicantValidationActivity for that person, and the
 * avatar opens either the logged-in user's own profile screen or another person's screen, with the
 * friend flag passed only in that second case. Both actions pass the entry's id under the userid
 * key in a bundle.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.activity.ApplicantValidationActivity;
import com.bridador.jch.activity.OtherPersonInfoActivity;
import com.bridador.jch.activity.PerfectInformationActivity;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.Interests;
import com.bridador.jch.view.RoundImageView;

import java.util.List;

public class InterestsAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();
    private List<Interests> list;
    private Context context;
    private LayoutInflater mInflater;

    public InterestsAdapter(Context context, List<Interests> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return (list != null ? list.size() : 0);
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        // Only new rows are inflated and searched for views; recycled rows reuse the Holder kept
        // as the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.interests_listview_item, null);
            holder.mName = (TextView) convertView.findViewById(R.id.interest_name);
            holder.mRealName = (ImageView) convertView.findViewById(R.id.interest_real);
            holder.mGood = (TextView) convertView.findViewById(R.id.interest_good);
            holder.mPlace = (TextView) convertView.findViewById(R.id.interest_place);
            holder.mLevel = (TextView) convertView.findViewById(R.id.interest_level);
            holder.mAdd = (TextView) convertView.findViewById(R.id.interest_add_friends);
            holder.mImage = (RoundImageView) convertView.findViewById(R.id.interest_img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.mName.setText(list.get(i).getName());
        // The real-name icon shows only when realstatus is 1; any other value hides it, which also
        // clears an icon a recycled row showed before.
        if(list.get(i).getRealstatus()==1){
            holder.mRealName.setVisibility(View.VISIBLE);
        }else{
            holder.mRealName.setVisibility(View.GONE);
        }
        // Level is prefixed with 匠 and the comment rate gets a % sign.
        holder.mLevel.setText("匠"+list.get(i).getLevel());
        holder.mGood.setText(list.get(i).getCommentrate()+"%");
        holder.mPlace.setText(list.get(i).getCityName());
        // The listener reads the list at click time with the captured index i.
        holder.mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ApplicantValidationActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("userid", list.get(i).getId());
                intent.putExtras(mBundle);
                context.startActivity(intent);
            }
        });
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Matching the logged-in user's id with the entry's id picks the own-profile
                // screen; any other id opens the other-person screen.
                if (MyApplication.getInstance().getUserInfo().getUserid().equals(list.get(i).getId())) {
                    intent.setClass(context, PerfectInformationActivity.class);
                } else {
                    intent.setClass(context, OtherPersonInfoActivity.class);
                    // isfriend is added only for other people's profiles.
                    intent.putExtra("isfriend",list.get(i).getIsfriend());
                }
                Bundle mBundle = new Bundle();
                mBundle.putString("userid", list.get(i).getId());
                intent.putExtras(mBundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class Holder {
    	private TextView mName,mGood;
        private RoundImageView mImage;
        private ImageView mRealName;
        private TextView mPlace;
        private TextView mLevel;
        private TextView mAdd;
    }


}
