/*
 * A RecyclerView holder over one inflated item view, built on BaseViewHolder. createViewHolder
 * inflates layoutId with attachToRoot false, so parent only supplies layout params. setInVisible
 * forwards to setVisibleOrIn and returns this, so calls can be chained.
 */
package com.velvavo.eamp.ui.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import core.eamp.cc.base.ui.adapter.BaseViewHolder;

/**
 * RecyclerAdapter 的通用 ViewHolder：按 id 缓存子控件
 */
public class ViewHolder extends BaseViewHolder {
    private final View mConvertView;

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
        mConvertView = itemView;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setInVisible(int viewId, boolean visible) {
        setVisibleOrIn(viewId, visible);
        return this;
    }
}
