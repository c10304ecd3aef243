/*
 * Shows a bottom popup with a single-choice list built from typeList, the list handed to the
 * adapter, which every change edits in place before calling notifyDataSetChanged. setData rebuilds
 * the entries from plain names and keeps an earlier choice, a tap marks only that row, and the
 * confirm button reads the marked name back out for the SelectStrListener. The background view and
 * the cancel button close the popup, but confirm leaves it open, so the caller closes it through
 * dismiss.
 */
package com.velvavo.eamp.ui.meeting.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.ui.meeting.RvItemClickListener;
import com.velvavo.eamp.ui.meeting.SelectStrListener;
import com.velvavo.eamp.ui.meeting.adapter.MeetingTypeRvAdapter;
import com.velvavo.eamp.ui.meeting.bean.MeetingTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description： 单选列表PopupWindow（会议类型、紧急程度）。A tap marks one entry; 确定 hands its name to
 * the listener ("" when nothing was tapped) without dismissing, as DatePickerWindow does.
 */
public class SingleTypePickerWindow {
    private PopupWindow popupWindow;
    private MeetingTypeRvAdapter adapter;
    private List<MeetingTypeBean> typeList = new ArrayList<>();
    private SelectStrListener selectStrListener;

    public SingleTypePickerWindow(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_single_type_picker, null, false);
        popupWindow = new PopupWindow(contentView);
        // Being focusable lets the popup take key input, so the back key closes it.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.date_pop_animation);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        RecyclerView rv = contentView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MeetingTypeRvAdapter(context);
        adapter.setDataList(typeList);
        adapter.setItemClickListener(new RvItemClickListener() {
            @Override
            public void clickItem(int pos) {
                // Keeps at most one entry marked: the tapped position becomes true and every other
                // entry false, so tapping 2 after 0 unmarks 0.
                for (int i = 0; i < typeList.size(); i++) {
                    typeList.get(i).setSelect(i == pos);
                }
                adapter.notifyDataSetChanged();
            }
        });
        rv.setAdapter(adapter);

        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        };
        contentView.findViewById(R.id.bg).setOnClickListener(dismissListener);
        contentView.findViewById(R.id.tvCancel).setOnClickListener(dismissListener);
        contentView.findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != selectStrListener) {
                    String selected = "";
                    // The last marked entry wins; when nothing is marked, the initial value is
                    // passed on unchanged.
                    for (MeetingTypeBean bean : typeList) {
                        if (bean.isSelect()) selected = bean.getName();
                    }
                    selectStrListener.select(selected);
                }
            }
        });
    }

    /**
     * Replaces the entries; a name chosen earlier stays marked if it is still in the list.
     */
    public void setData(List<String> names) {
        // Remembers the marked name before the list is cleared; it stays null when nothing is
        // marked.
        String selected = null;
        for (MeetingTypeBean bean : typeList) {
            if (bean.isSelect()) selected = bean.getName();
        }
        typeList.clear();
        if (names != null) {
            for (String name : names) {
                MeetingTypeBean bean = new MeetingTypeBean(name);
                // Restores the mark by name. If Urgent was marked and the new names are [Normal,
                // Urgent], index 1 stays marked. Null names are never marked, and every duplicate
                // of the old choice is marked.
                bean.setSelect(name != null && name.equals(selected));
                typeList.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setSelectStrListener(SelectStrListener selectStrListener) {
        this.selectStrListener = selectStrListener;
    }

    public void show(View view) {
        if (!popupWindow.isShowing()) {
            // The anchor view only supplies the window, and the popup sits at the bottom edge; the
            // check stops a second show while one is open.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
