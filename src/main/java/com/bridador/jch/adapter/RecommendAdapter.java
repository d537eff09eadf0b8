/*
 * Fills interests_listview_item rows with recommended users. Each row shows a username, a
 * real-name badge, an avatar, a level, an opinion percentage and a city name looked up from the
 * application's CityMap. The add-friend view is hidden on each row, and the rows reuse views
 * through a Holder stored as the view tag.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.entity.RecommendEntity;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.view.RoundImageView;

import java.util.List;

/**
 * 功能:返回推荐好友的M层和V层
 */
public class RecommendAdapter extends BaseAdapter {
    final String TAG=getClass().getSimpleName();
    
    private Context context;
    private List<RecommendEntity> list;
    private LayoutInflater mInflater;
    
    public RecommendAdapter(Context context,List<RecommendEntity> list) {
        super();
        this.context=context;
        this.list=list;
        mInflater=LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list!=null?list.size():0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        Holder holder=null;
        if (convertView==null) {
            holder=new Holder();
            convertView=mInflater.inflate(R.layout.interests_listview_item, null);
            
            holder.mName=(TextView) convertView.findViewById(R.id.interest_name);
            holder.mRealName=(ImageView) convertView.findViewById(R.id.interest_real);
            holder.mGood=(TextView) convertView.findViewById(R.id.interest_good);
            holder.mPlace=(TextView) convertView.findViewById(R.id.interest_place);
            holder.mLevel=(TextView) convertView.findViewById(R.id.interest_level);
            holder.mAdd=(TextView) convertView.findViewById(R.id.interest_add_friends);
            
            holder.mImage=(RoundImageView) convertView.findViewById(R.id.interest_img);
            
            convertView.setTag(holder);
        }else {
            holder=(Holder) convertView.getTag();
        }
        
        holder.mName.setText(list.get(position).getUsername());
        // realstatus is compared as the string "1"; any other value, including null, hides the
        // badge.
        if ("1".equals(list.get(position).getRealstatus())) {
            holder.mRealName.setVisibility(View.VISIBLE);
        }else {
            holder.mRealName.setVisibility(View.GONE);
        }
        // The avatar URL is Constants.IMAGE_URL with the avatar id appended.
        ImageUtils.disPlayImage(Constants.IMAGE_URL+list.get(position).getAvatarid(), holder.mImage);
        holder.mLevel.setText("匠"+list.get(position).getLevel());
        holder.mGood.setText(list.get(position).getOpinion()+"%");
        // The numeric city id is turned into a string key, e.g. 12 becomes "12", for the CityMap
        // lookup; the same lookup is logged here and shown on the next line.
        Utils.logd(MyApplication.getInstance().CityMap.get(list.get(position).getCityid()+""));
        holder.mPlace.setText(MyApplication.getInstance().CityMap.get(list.get(position).getCityid()+""));
        // This adapter never offers adding a friend, so the view is hidden on each bind.
        holder.mAdd.setVisibility(View.GONE);
        
        return convertView;
    }
    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class Holder{
        private TextView mName,mGood,mPlace,mLevel,mAdd;
        private ImageView mRealName;
        private RoundImageView mImage;
    }
}
