/*
 * Base RecyclerView adapter for the meeting screens. Subclasses inflate a row in `initView` and
 * fill it by position in `setValues`. The base class wraps each row in a static `ViewHolder` and,
 * on every bind, sets a click listener that reports the bound index to the `RvItemClickListener`.
 * `setDataList` swaps the list without notifying the RecyclerView. The `startActivity` helpers
 * launch screens through the adapter's context.
 */
package com.velvavo.eamp.ui.meeting.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velvavo.eamp.ui.meeting.RvItemClickListener;

import java.util.List;

/**
 * 通用的列表父类
 */
public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter<BaseRvAdapter.ViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> dataList;
    protected RvItemClickListener itemClickListener;
    private View itemView;

    public BaseRvAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public abstract View initView(ViewGroup parent);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view from `initView` is wrapped as is. Every row shares one view type, since
        // `viewType` is ignored.
        return new ViewHolder(initView(parent));
    }

    protected abstract void setValues(View view, int position);

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The row is filled before the listener is replaced, and both happen on every bind because
        // rows are recycled.
        setValues(holder.itemView, position);
        // The listener captures the position from bind time. If rows move without being rebound,
        // the tap reports the index they were bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.clickItem(position);
                }
            }
        });
    }

    public void setItemClickListener(RvItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so `setValues` is only called once a list is set.
        return dataList == null ? 0 : dataList.size();
    }

    // static: an inner class of the generic adapter made Kotlin subclasses miss the
    // onBindViewHolder override (raw BaseRvAdapter.ViewHolder vs BaseRvAdapter<T>.ViewHolder)
    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 设置数据集合
     *
     * @param dataList
     */
    public void setDataList(List dataList) {
        // The raw `List` is stored as `List<T>` without element checks. Elements of another type
        // fail only when a subclass reads them in `setValues`.
        this.dataList = dataList;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void startActivity(Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

    public void startActivity(Class<?> clazz, String data) {
        Intent intent = new Intent(context, clazz);
        // The string is passed under the extra key "data".
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    public void startActivity(Intent intent) {
        context.startActivity(intent);
    }
}
