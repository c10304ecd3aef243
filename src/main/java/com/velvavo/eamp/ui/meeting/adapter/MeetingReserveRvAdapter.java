/*
 * Lists meeting rooms for booking, showing the name with an optional capacity, the site, and a
 * check mark on the selected room.
 */
package com.velvavo.eamp.ui.meeting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.meeting.bean.MeetingRoomListBean;

/**
 * 会议室预约列表
 */
public class MeetingReserveRvAdapter extends BaseRvAdapter<MeetingRoomListBean.DataBean> {

    public MeetingReserveRvAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(ViewGroup parent) {
        return inflater.inflate(R.layout.item_meeting_reserve_list, parent, false);
    }

    @Override
    protected void setValues(View view, int position) {
        // Only called while `getItemCount` is above 0, so `dataList` is non-null here.
        MeetingRoomListBean.DataBean dataBean = dataList.get(position);
        // With no capacity, only the name is shown. Otherwise a room named "A" with capacity "20"
        // shows "A   (可容纳:20人)".
        if (TextUtils.isEmpty(dataBean.getMeetingRoomCapacity())) {
            ((TextView) view.findViewById(R.id.room)).setText(dataBean.getMeetingRoomName());
        } else {
            ((TextView) view.findViewById(R.id.room)).setText(dataBean.getMeetingRoomName() + "   (可容纳:" + dataBean.getMeetingRoomCapacity() + "人)");
        }

        ((TextView) view.findViewById(R.id.address)).setText(dataBean.getMeetingRoomSite());

        // Both branches set the visibility, because a recycled row may still carry the previous
        // room's check mark.
        if (dataBean.isSelect()) {
            ((ImageView) view.findViewById(R.id.ivHook)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) view.findViewById(R.id.ivHook)).setVisibility(View.GONE);
        }
    }
}
