/*
 * Shows a project's staffing needs as ListView rows, one per requirement, with a layout chosen by
 * the kind of staff sought. The kind is fixed when the adapter is built, from one of the four
 * constants, so every row uses the same layout and a recycled row carries the matching holder.
 * getView forwards to a dispatcher that picks one of four builders. Each builder inflates or
 * reuses its row, resolves the profession name through JCHCache, writes that name back into the
 * entry and fills the fields its layout has. Every row is disabled, so the list only displays.
 */
package com.bridador.jch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.entity.ProjectPofessionInfoDto;
import com.bridador.jch.utils.JCHCache;

import java.util.List;

/**
 * description: 工程详情-人员需求适配器
 */
public class WorkSourceDetailProfessionAdapter extends JCHBaseAdapter {
    /**
     * Type codes for the constructor's typeOfNeedProfession; they are the same values 4 to 7 that
     * WorkSourceAdapter maps to 队伍, 班组, 工人 and 管理人员.
     */
    public static final int TYPEOFNEEDPROFESSIONTEAM = 4;
    public static final int TYPEOFNEEDPROFESSIONGROUP = 5;
    public static final int TYPEOFNEEDPROFESSIONWORKER = 6;
    public static final int TYPEOFNEEDPROFESSIONMANAGER = 7;
    private List<ProjectPofessionInfoDto> data;
    private Context context;
    private LayoutInflater inflater;
    private int typeOfNeedProfession;

    public WorkSourceDetailProfessionAdapter(Context context, List<ProjectPofessionInfoDto> data, int typeOfNeedProfession) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.typeOfNeedProfession = typeOfNeedProfession;
    }

    /**
     * Returning false here and from isEnabled makes every row unselectable, so ListView delivers
     * no item clicks and shows no press highlight.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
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
        // The profession id serves as the row id, so two entries for the same profession report
        // the same id.
        return data.get(position).getProfessionid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewByTypeOfNeedProfession(convertView, data.get(position));
    }

    /**
     * Chooses the builder by the adapter-wide type, not by the entry; each builder casts
     * convertView's tag to its holder, which matches because all rows share one layout.
     */
    private View getViewByTypeOfNeedProfession(View convertView, ProjectPofessionInfoDto dto) {
        View returnView = null;
        switch (typeOfNeedProfession) {
            case TYPEOFNEEDPROFESSIONTEAM:
                returnView = getViewByTypeOfNeedProfessionTeam(convertView, dto);
                break;
            case TYPEOFNEEDPROFESSIONGROUP:
                returnView = getViewByTypeOfNeedProfessionGroup(convertView, dto);
                break;
            case TYPEOFNEEDPROFESSIONWORKER:
                returnView = getViewByTypeOfNeedProfessionWorker(convertView, dto);
                break;
            case TYPEOFNEEDPROFESSIONMANAGER:
                returnView = getViewByTypeOfNeedProfessionManager(convertView, dto);
                break;
        }
        return returnView;
    }

    /**
     * Team rows show only the profession name; the holder's type, num and price fields stay null.
     */
    private View getViewByTypeOfNeedProfessionTeam(View convertView, ProjectPofessionInfoDto dto) {
        WorkSourceProfessionItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work_source_profession_team, null);
            holder = new WorkSourceProfessionItemHolder();
            holder.profession = (TextView) convertView.findViewById(R.id.profession);

            convertView.setTag(holder);
        } else {
            holder = (WorkSourceProfessionItemHolder) convertView.getTag();
        }
        // Stores the resolved name in the entry itself, so code holding the same list can read
        // names once rows have been shown; entries not yet rendered keep their previous name.
        dto.setName(JCHCache.getInstance(context).getSlaveNameById(dto.getProfessionid()));
        holder.profession.setText(JCHCache.getInstance(context).getSlaveNameById(Integer.valueOf(dto.getProfessionid())));
        return convertView;
    }

    private View getViewByTypeOfNeedProfessionGroup(View convertView, ProjectPofessionInfoDto dto) {
        WorkSourceProfessionItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work_source_profession_group, null);
            holder = new WorkSourceProfessionItemHolder();
            holder.profession = (TextView) convertView.findViewById(R.id.profession);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.price = (TextView) convertView.findViewById(R.id.price);

            convertView.setTag(holder);
        } else {
            holder = (WorkSourceProfessionItemHolder) convertView.getTag();
        }
        dto.setName(JCHCache.getInstance(context).getSlaveNameById(dto.getProfessionid()));
        holder.profession.setText(JCHCache.getInstance(context).getSlaveNameById(Integer.valueOf(dto.getProfessionid())));
        holder.type.setText(dto.getTypeName());
        // The count is concatenated with an empty string so setText gets text; setText(int) would
        // treat the number as a string resource id.
        holder.num.setText(dto.getNum()+"");
        holder.price.setText(dto.getPrice());
        return convertView;
    }

    /**
     * Same fields and filling as the group row, but inflated from the worker layout.
     */
    private View  getViewByTypeOfNeedProfessionWorker(View convertView, ProjectPofessionInfoDto dto) {
        WorkSourceProfessionItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work_source_profession_worker, null);
            holder = new WorkSourceProfessionItemHolder();
            holder.profession = (TextView) convertView.findViewById(R.id.profession);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.price = (TextView) convertView.findViewById(R.id.price);

            convertView.setTag(holder);
        } else {
            holder = (WorkSourceProfessionItemHolder) convertView.getTag();
        }
        dto.setName(JCHCache.getInstance(context).getSlaveNameById(dto.getProfessionid()));
        holder.profession.setText(JCHCache.getInstance(context).getSlaveNameById(Integer.valueOf(dto.getProfessionid())));
        holder.type.setText(dto.getTypeName());
        holder.num.setText(dto.getNum() + "");
        holder.price.setText(dto.getPrice());
        return convertView;
    }
    /**
     * Manager rows have no type field, so holder.type is never set or written here.
     */
    private View getViewByTypeOfNeedProfessionManager(View convertView, ProjectPofessionInfoDto dto) {
        WorkSourceProfessionItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work_source_profession_manager, null);
            holder = new WorkSourceProfessionItemHolder();
            holder.profession = (TextView) convertView.findViewById(R.id.profession);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.price = (TextView) convertView.findViewById(R.id.price);

            convertView.setTag(holder);
        } else {
            holder = (WorkSourceProfessionItemHolder) convertView.getTag();
        }
        dto.setName(JCHCache.getInstance(context).getSlaveNameById(dto.getProfessionid()));
        holder.profession.setText(JCHCache.getInstance(context).getSlaveNameById(Integer.valueOf(dto.getProfessionid())));
        holder.num.setText(dto.getNum() + "");
        holder.price.setText(dto.getPrice());
        return convertView;
    }

    /**
     * Covers the fields of all four layouts; each builder looks up and fills only the ones its own
     * layout contains.
     */
    class WorkSourceProfessionItemHolder {
        TextView profession;
        TextView type;
        TextView num;
        TextView price;
    }
}
