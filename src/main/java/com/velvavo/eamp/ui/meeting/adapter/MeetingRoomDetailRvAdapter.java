/*
 * Lists meeting rooms, each with its name and a `MeetingRoomView` that receives that room's
 * meeting list.
 */
package com.velvavo.eamp.ui.meeting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.meeting.bean.MeetingRoomReserveBean;
import com.velvavo.eamp.ui.meeting.widgets.MeetingRoomView;

import java.util.List;

/**
 * 会议室详情列表
 */
public class MeetingRoomDetailRvAdapter extends BaseRvAdapter<MeetingRoomReserveBean.DataBean> {

    public MeetingRoomDetailRvAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(ViewGroup parent) {
        return inflater.inflate(R.layout.item_meeting_detail_list, parent, false);
    }

    @Override
    protected void setValues(View view, int position) {
        MeetingRoomReserveBean.DataBean dataBean = dataList.get(position);
        // The meeting list is passed straight to `MeetingRoomView.setRooms` along with a null
        // second argument.
        List<MeetingRoomReserveBean.DataBean.MeetingListBean> meetingList = dataBean.getMeetingList();
        ((TextView) view.findViewById(R.id.room)).setText(dataBean.getMeetingRoomName());
        ((MeetingRoomView) view.findViewById(R.id.meetingRoomView)).setRooms(meetingList, null);
    }
}
