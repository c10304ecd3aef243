/*
 * Abstract list adapter built from a context, one item layout id and a data list that setList
 * supplies later and that may stay null. getView reuses a recycled view when one is given, or else
 * inflates the layout. It then hands the position, view and item to the subclass's convert to fill
 * in.
 */
package com.meltano.eamp.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListViewAdapter<T> extends BaseAdapter {
    private Context mContext;                   //上下文对象
    private int mItemLayoutId;                  //每个item布局文件
    private List<T> mDatas;                     //数据源


    /**
     * 构造方法
     */
    public ListViewAdapter(Context context, int itemLayoutId) {
        this.mContext = context;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * Stores the given list reference as it is. No notifyDataSetChanged is called here, so a list
     * already on screen does not refresh by itself.
     */
    public void setList(List<T> chatEntities) {
        this.mDatas = chatEntities;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as 0 rows, so getView is not asked for any row
        // before setList.
        return mDatas != null && mDatas.size() > 0 ? mDatas.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mDatas != null ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            // With a null parent, the layout parameters on the item's root view are not applied
            // against the list.
            view = LayoutInflater.from(mContext).inflate(mItemLayoutId,null);
        }
        convert(position, view, getItem(position)); //待重写的方法，填充数据
        return view;
    }

    //填充数据，由子类重写填充
    public abstract void convert(int position, View view, T item);
}
