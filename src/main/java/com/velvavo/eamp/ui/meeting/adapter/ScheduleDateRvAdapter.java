/*
 * RecyclerView adapter that shows either weekday names or dates, chosen by the constructor's type.
 * In date mode, each item's name is compared with today's date formatted as yyyyMMdd. From that
 * comparison and the item's selected and tip flags, the row picks one of three text styles and
 * decides whether to show the tip icon. Only date rows get a click listener, which reports the
 * bound index to the `RvItemClickListener`.
 */
package com.velvavo.eamp.ui.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.meeting.RvItemClickListener;
import com.velvavo.eamp.bean.DateCardBean;
import com.velvavo.eamp.ui.meeting.utils.DateUtil;

import java.util.List;

/**
 * 日期或星期列表适配器
 */
public class ScheduleDateRvAdapter extends RecyclerView.Adapter<ScheduleDateRvAdapter.ViewHolder> {

    /**
     * Any type other than `TYPE_WEEK` is treated as date mode.
     */
    public static final String TYPE_DATE = "DATE";
    public static final String TYPE_WEEK = "WEEK";
    private Context context;

    private List<DateCardBean> dataList;
    private RvItemClickListener itemClickListener;
    private String type;

    public ScheduleDateRvAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setDataList(List<DateCardBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_schedule_date_meeting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Today is formatted as yyyyMMdd, so in date mode each item's name must use the same
        // format for the comparisons below to match.
        String currentDate = DateUtil.getToday("yyyyMMdd");
        DateCardBean dateCardBean = dataList.get(position);
        // Week mode sets only the text and hides the point. It applies no state colors and sets no
        // click listener.
        if (TYPE_WEEK.equals(type)) {
            holder.textView.setText(dateCardBean.getName());
            holder.ivPoint.setVisibility(View.GONE);
        } else {
            // Only the last two characters, the day of the month, are displayed. For example, a
            // name ending in "07" shows "07". A name shorter than two characters throws.
            holder.textView.setText(dateCardBean.getName().substring(dateCardBean.getName().length() - 2, dateCardBean.getName().length()));
            // The point is hidden only for today's row, and other rows leave the point untouched.
            // This block's style is then overridden or repeated by the block below.
            if (currentDate.equals(dateCardBean.getName())) {
                holder.ivPoint.setVisibility(View.GONE);
                setSelfState(holder);
            } else {
                setDefaultState(holder);
            }
            // The selection flag decides the final style. Today selected shows a blue background
            // with white text, today unselected shows primary-color text, and any other unselected
            // day shows black text.
            if (dateCardBean.isSelected()) {//选中当前日期
                setSelectedState(holder);
            } else {
                if (!currentDate.equals(dateCardBean.getName())) {
                    setDefaultState(holder);
                } else {
                    setSelfState(holder);
                }
            }
            // The tip icon appears only for a tipped day that is not today.
            if (dateCardBean.isTip()&&!currentDate.equals(dateCardBean.getName())) {
                holder.ivTip.setVisibility(View.VISIBLE);
            } else {
                holder.ivTip.setVisibility(View.GONE);
            }

            // The listener captures the position from bind time and is only set in date mode.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.clickItem(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Inner class, so each holder also holds a reference to its adapter. The three views are
     * looked up once, when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView ivPoint;
        ImageView ivTip;// 闹钟提醒

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
            ivPoint = itemView.findViewById(R.id.iv_point);
            ivTip = itemView.findViewById(R.id.ivTip);
        }
    }

    private void setSelectedState(ViewHolder holder) {
        // Selected style: the blue point drawable behind white text.
        holder.textView.setBackgroundResource(R.drawable.shape_bule_point);
        holder.textView.setTextColor(ContextCompat.getColor(context, core.eamp.cc.net.R.color.white));
    }

    private void setSelfState(ViewHolder holder) {
        // Resource 0 clears any background left from the selected style.
        holder.textView.setBackgroundResource(0);
        holder.textView.setTextColor(ContextCompat.getColor(context, core.eamp.cc.net.R.color.colorPrimary));
    }

    /**
     * Default style for days other than today: no background and black text.
     */
    private void setDefaultState(ViewHolder holder) {
        holder.textView.setBackgroundResource(0);
        holder.textView.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
    }

    public void setItemClickListener(RvItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
