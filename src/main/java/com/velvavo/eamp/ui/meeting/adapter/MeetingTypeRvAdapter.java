/*
 * Lists meeting types by name, coloring the selected one with the primary color and the rest
 * black.
 */
package com.velvavo.eamp.ui.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.meeting.bean.MeetingTypeBean;

/**
 * 会议类型列表
 */
public class MeetingTypeRvAdapter extends BaseRvAdapter<MeetingTypeBean> {

    public MeetingTypeRvAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(ViewGroup parent) {
        // Builds a new inflater from the adapter's context, the same context the base class's
        // `inflater` uses.
        return LayoutInflater.from(context).inflate(R.layout.item_meeting_type_list, parent, false);
    }

    @Override
    protected void setValues(View view, int position) {
        TextView tvName = view.findViewById(R.id.type);
        tvName.setText(dataList.get(position).getName());
        // Both colors are set explicitly, because a recycled row may carry the previous type's
        // color.
        if (dataList.get(position).isSelect()) {
            tvName.setTextColor(ContextCompat.getColor(context, core.eamp.cc.net.R.color.colorPrimary));
        } else {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_text_black));
        }
    }
}
