/*
 * Abstract `BaseAdapter` for a ListView, backed by a generic list. `getView` inflates the item
 * layout only when no recycled view is given, then passes the view and the item at that position
 * to the subclass's `convert`.
 */
package com.velvavo.eamp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * @描述 : 配置通用的ListView适配器
 * 使用泛型作为数据源类型
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {

    private Context mContext;
    private int mItemLayoutId;//当前链接项目资源文件标识
    private List<T> mDatas;//设置数据源，采用泛型

    public ListViewAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    /**
     * 设置数据源
     *
     * @param mDatas
     */
    public void setList(List<T> mDatas) {
        // Stores the reference only. It does not call `notifyDataSetChanged`, so the caller must
        // do that after setting a new list.
        this.mDatas = mDatas;
    }

    /**
     * 获得当前数据源整个信息
     *
     * @return
     */
    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 获得数据源的数据条目
     *
     * @return
     */
    @Override
    public int getCount() {
        // A null or empty list gives 0.
        return (mDatas != null && mDatas.size() > 0) ? mDatas.size() : 0;
    }

    /**
     * 获得指定位置的数据源信息
     *
     * @param position
     * @return
     */
    @Override
    public T getItem(int position) {
        // A null list returns null. A position outside a non-null list throws from `List.get`.
        return (mDatas != null) ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the data changes.
        return position;
    }

    /**
     * 获取指定位置的model对象视图显示
     *
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views arrive with an old item's values, so `convert` has to set every field
            // on every call.
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, null);
        }
        convert(position, convertView, getItem(position));
        return convertView;
    }

    /**
     * 视图数据设置
     *
     * @param pos
     * @param convertView
     * @param item
     */
    public abstract void convert(int pos, View convertView, T item);
}
