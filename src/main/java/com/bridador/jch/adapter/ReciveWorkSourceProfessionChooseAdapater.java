/*
 * Builds the list rows for choosing professions, with each row tied to one ProjectPofessionInfoDto
 * from the list passed in. The workSourceType given to the constructor picks one of four row
 * layouts in getView. Checkbox changes are written straight back into that item's check flag. In
 * the group layout, the typed need count is also written back through NeedNumTextWatcher. The
 * caller's list is changed in place, so the caller can read the selections from that same list
 * after the user edits the rows.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.ProjectPofessionInfoDto;

import java.util.List;

/**
 * 工种选择适配器
 *
 */
public class ReciveWorkSourceProfessionChooseAdapater extends BaseAdapter{
    
    Context context;
    
    LayoutInflater inflater;
    
    /** 所有工种对象 **/
    List<ProjectPofessionInfoDto> data;
    
    /** 接单方式 **/
    int workSourceType;
    
    /**
     * workSourceType stays fixed for the adapter's life, so every row uses one layout, and a
     * recycled convertView always has the holder shape that the chosen builder expects.
     */
    public ReciveWorkSourceProfessionChooseAdapater(Context context, List<ProjectPofessionInfoDto> data,
            int workSourceType){
        this.context = context;
        this.data = data;
        this.workSourceType = workSourceType;
        
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return data.size();
    }
    
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The row id is the item's profession id, not its position.
        return data.get(position).getProfessionid();
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The types map as 4 to team, 5 to group, 6 to worker and 7 to manager; any other type
        // returns a null row.
        switch (workSourceType) {
            case 4:
                convertView = getReciveSourceProfessionTeamItemView(convertView, data.get(position), position);
                break;
            case 5:
                convertView = getReciveSourceProfessionGroupItemView(convertView, data.get(position), position);
                break;
            case 6:
                convertView = getReciveSourceProfessionWorkerItemView(convertView, data.get(position), position);
                break;
            case 7:
                convertView = getReciveSourceProfessionManagerItemView(convertView, data.get(position), position);
                break;

            default:
                return null;
        }
        
        return convertView;
    }
    
    /**
     * Team row: the profession name is shown as the checkbox's own text, and the separate name
     * view is only tagged.
     */
    private View getReciveSourceProfessionTeamItemView(View convertView, final ProjectPofessionInfoDto info, final int position){
        ReciveWorkSourceProfessionChooseHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recive_work_source_profession_team, null);
            holder = new ReciveWorkSourceProfessionChooseHolder();
            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            
            convertView.setTag(holder);
        }else {
            holder = (ReciveWorkSourceProfessionChooseHolder) convertView.getTag();
        }
        holder.check.setTag(position);
        holder.name.setTag(position);
        holder.check.setText(info.getName());
        // A recycled view still carries the listener bound to the item it showed before. Without
        // clearing it, setChecked would write this row's flag into that older item. For example, a
        // view reused from item A for item B with check true would set A's check to true.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(info.isCheck());
        
        // The new listener captures this row's info, so later toggles update the item currently
        // shown.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                info.setCheck(isChecked);
                
            }
        });
        
        return convertView;
    }
    
    /**
     * Group row: the name goes in a separate TextView, and the row adds an editable count and a
     * label. Only this layout fills the holder's num and needNum.
     */
    private View getReciveSourceProfessionGroupItemView(View convertView, final ProjectPofessionInfoDto info, final int position){
        ReciveWorkSourceProfessionChooseHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recive_work_source_profession_group, null);
            holder = new ReciveWorkSourceProfessionChooseHolder();
            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.num = (EditText) convertView.findViewById(R.id.num);
            holder.needNum = (TextView) convertView.findViewById(R.id.numlabel);
            
            convertView.setTag(holder);
        }else {
            holder = (ReciveWorkSourceProfessionChooseHolder) convertView.getTag();
        }
        holder.check.setTag(position);
        holder.num.setTag(position);
        holder.needNum.setTag(position);
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                info.setCheck(isChecked);
                
            }
        });
        holder.name.setText(info.getName());
        holder.check.setChecked(info.isCheck());
        // The old watcher is still bound to the item this view showed before. Removing it before
        // setText stops the text change from writing this row's value into that item. For example,
        // if the view moves from A (needNum 3) to B (needNum 5), A would otherwise become 5.
        if (holder.watcher != null) {
            holder.num.removeTextChangedListener(holder.watcher);
        }
        holder.num.setText(info.getNeedNum()+"");
        // The holder keeps the watcher it attached so the next reuse of this view can detach it.
        holder.watcher = new NeedNumTextWatcher(info);
        holder.num.addTextChangedListener(holder.watcher);
        
        // The label shows the required count from getNum, e.g. num 4 gives "需4人", while the field
        // above edits needNum.
        holder.needNum.setText("需"+info.getNum()+"人");
        
        return convertView;
    }
    
    /**
     * Worker row: laid out like the team row, with the name on the checkbox, but only the checkbox
     * is tagged.
     */
    private View getReciveSourceProfessionWorkerItemView(View convertView, final ProjectPofessionInfoDto info, final int position){
        ReciveWorkSourceProfessionChooseHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recive_work_source_profession_worker, null);
            holder = new ReciveWorkSourceProfessionChooseHolder();
            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            
            convertView.setTag(holder);
        }else {
            holder = (ReciveWorkSourceProfessionChooseHolder) convertView.getTag();
        }
        holder.check.setTag(position);
        holder.check.setText(info.getName());
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(info.isCheck());
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                info.setCheck(isChecked);
                
            }
        });
        
        return convertView;
    }
    
    /**
     * Manager row: the name goes in a separate TextView as in the group row, with no count field.
     */
    private View getReciveSourceProfessionManagerItemView(View convertView, final ProjectPofessionInfoDto info, final int position){
        ReciveWorkSourceProfessionChooseHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recive_work_source_profession_manager, null);
            holder = new ReciveWorkSourceProfessionChooseHolder();
            holder.check = (CheckBox) convertView.findViewById(R.id.check);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            
            convertView.setTag(holder);
        }else {
            holder = (ReciveWorkSourceProfessionChooseHolder) convertView.getTag();
        }
        holder.check.setTag(position);
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                info.setCheck(isChecked);
                
            }
        });
        holder.name.setText(info.getName());
        holder.check.setChecked(info.isCheck());
        
        return convertView;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Rows report as disabled, so the list does not select them, and input comes only through
        // each row's checkbox and, in the group layout, the count field.
        return false;
    }
    
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
    
    /**
     * Watches one count field and writes each change into the item it was created for.
     */
    class NeedNumTextWatcher implements TextWatcher{
        
        private ProjectPofessionInfoDto info;
        
        public NeedNumTextWatcher(ProjectPofessionInfoDto info){
            this.info = info;
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // Empty text is skipped, so clearing the field leaves the item's previous needNum;
            // typing "12" stores 12.
            if("".equals(s.toString())){
                return;
            }
            info.setNeedNum(Integer.parseInt(s.toString()));
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            
        }
    }
    
    /**
     * Stored as each row view's tag; num and needNum stay null except in the group layout, and
     * watcher is the listener currently on num.
     */
    class ReciveWorkSourceProfessionChooseHolder{
        CheckBox check;
        TextView name;
        EditText num;
        TextView needNum;
        NeedNumTextWatcher watcher;
    }
}
