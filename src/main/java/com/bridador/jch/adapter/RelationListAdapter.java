/*
 * Shows a list of related users, with each row giving an avatar, a username, an opinion percentage
 * and a real-name badge. Two views in each row launch screens for that row's user id: the status
 * view opens ApplicantValidationActivity, and the avatar opens OtherPersonInfoActivity. Rows are
 * recycled through a ViewHolder stored as the view tag, and both click listeners are rebound on
 * each getView call.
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
import com.bridador.jch.entity.SecondRelationshipDto;
import com.bridador.jch.utils.Constants;
import com.bridador.jch.utils.ImageUtils;
import com.bridador.jch.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class RelationListAdapter extends BaseAdapter {
    
    private Context context;
    // LayoutInflater : 布局填充器-加载布局
    private LayoutInflater inflater;
    private ImageLoader mImageLoader;
    // 显示图片配置信息
    private DisplayImageOptions options;
    List<SecondRelationshipDto> dto;
    
    public RelationListAdapter(Context context, List<SecondRelationshipDto>  dto) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Builds the image display options and gets the shared ImageLoader instance once per
        // adapter.
        initImgOptions();
        this.dto = dto;
    }
    
    @Override
    public int getCount() {
        // A null list yields zero rows, and getItem then returns null instead of throwing.
        return dto == null ? 0 : dto.size();
    }
    
    @Override
    public Object getItem(int position) {
        return dto == null ? null  : dto.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        // A recycled convertView already holds its ViewHolder as a tag, so the lookups below run
        // only when a new row is inflated.
        RelationListAdapter.ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = inflater.inflate(R.layout.relation_list_item, null);
            viewholder.headPic = (RoundImageView) convertView
                    .findViewById(R.id.relation_head_pic);
            viewholder.name = (TextView) convertView.findViewById(R.id.relation_name);
            viewholder.mRealname = (ImageView) convertView.findViewById(R.id.relation_real_name);
            viewholder.goods = (TextView) convertView.findViewById(R.id.relation_evaluate);
            
              viewholder.status = (TextView)convertView.findViewById(R.id.add_friends);
            // 为这个view设置安卓本身系统自带的tag标签（Object数据类型）
            convertView.setTag(viewholder);
            
        } else {
            viewholder = (RelationListAdapter.ViewHolder) convertView.getTag();
        }
        viewholder.name.setText(dto.get(position).getUsername());
        ImageUtils.disPlayImage(
                Constants.IMAGE_URL+dto.get(position).getAvatarid(),
                (viewholder.headPic));
        
        viewholder.goods.setText(dto.get(position).getOpinion()+"%");
        // realstatus is compared as the int 1 here; any other value hides the badge.
        if(dto.get(position).getRealstatus() ==1){
            viewholder.mRealname.setVisibility(View.VISIBLE);
        }else{
            viewholder.mRealname.setVisibility(View.GONE);
        }
        // Each bind replaces the listener, so a recycled row's click uses the user id at its
        // current position and not the one it showed before.
        viewholder.status.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                Intent intent = new Intent();
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                // Activity, which would otherwise throw on launch.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, ApplicantValidationActivity.class);
                Bundle b = new Bundle() ;
                // The user id is passed under the key "userid" inside a Bundle; the avatar click
                // below puts the same key directly on the intent.
                b.putString("userid",dto.get(position).getUserid() );
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });
        viewholder.headPic.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, OtherPersonInfoActivity.class);
                intent.putExtra("userid", dto.get(position).getUserid());
                context.startActivity(intent);
            }
        });
        
        return convertView;
    }
    
    private class ViewHolder {
        ImageView mRealname;
        TextView name;
        RoundImageView headPic;
        TextView goods;
        TextView status;
    }
    
    private void initImgOptions() {
        // Failed loads and empty URIs fall back to the launcher icon, and images are scaled
        // exactly, cached in memory and on disk, and rotated by their EXIF data.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).build();
        mImageLoader = ImageLoader.getInstance();
    }
    
    /**
     * Sections map one to one onto positions, and getPositionForSection returns the section number
     * unchanged.
     */
    public int getSectionForPosition(int position) {
        return position;
    }
    
    public int getPositionForSection(int section) {
        return section;
        
    }
    
}
