/*
 * Generic RecyclerView adapter built on the shared `ViewHolder` class. `onCreateViewHolder` builds
 * a holder from one item layout id and attaches click and long-click listeners once per holder.
 * `onBindViewHolder` hands the item at that position to the subclass's `convert`. The listeners
 * read the holder's adapter position when the tap happens and forward it to the optional
 * `OnItemClickListener`. `setList` swaps the list without notifying the RecyclerView.
 */
package com.velvavo.eamp.ui.adapter.recyclerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velvavo.eamp.ui.adapter.viewHolder.ViewHolder;

import java.util.List;

/**
 * @描述: 配置RecyclerView通用的适配器
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    /**
     * May be null. `getItemCount` handles that, but `onBindViewHolder` and `getItem` call `get`
     * directly.
     */
    protected List<T> mDatas;
    protected int mItemLayoutId;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected OnItemClickListener mOnItemClickListener;

    public RecyclerAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    /**
     * 创建视图标识，链接布局文件
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, mItemLayoutId);
        // Listeners are attached when a holder is created, not on every bind, so each holder
        // carries one pair for its whole life.
        setListener(parent,viewHolder);
        return viewHolder;
    }

    /**
     * 绑定当前数据源和ViewHolder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Subclasses receive the item but not the position. One that needs the position can read
        // it from the holder.
        convert(holder, mDatas.get(position));
    }

    /**
     * 获得数据源总数
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * 获得指定下标的数据源
     *
     * @param position
     * @return
     */
    public T getItem(int position) {
        // Expects a non-null list. An out-of-range position throws `IndexOutOfBoundsException`.
        return mDatas.get(position);
    }


    /**
     * 给view设置监听
     *
     * @param parent
     * @param viewHolder
     */
    protected void setListener(final ViewGroup parent, final ViewHolder viewHolder) {
        //为每个条目View设置点击事件
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after holders exist
                // still takes effect.
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    // `NO_POSITION` means the item was removed or the layout has not caught up
                    // yet, and the tap is then ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(v, viewHolder, position);
                    }
                }
            }
        });

        //为每个条目View设置长按事件
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // The listener's result is returned: true consumes the long press, and
                        // false lets the normal click follow.
                        return mOnItemClickListener.onItemLongClick(v, viewHolder, position);
                    }
                }

                // With no listener or no valid position, the long press is not consumed.
                return false;
            }
        });
    }

    /**
     * 设置数据源
     *
     * @param mDatas
     */
    public void setList(List<T> mDatas) {
        // Replaces the reference without notifying the RecyclerView, so the caller must call a
        // notify method.
        this.mDatas = mDatas;
    }

    /**
     * 获得数据源data
     *
     * @return
     */
    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 给适配器设置点击事件监听
     *
     * @param mOnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 数据视图展现
     *
     * @param holder
     * @param item
     */
    public abstract void convert(ViewHolder holder, T item);

    /**
     * 配置每个View组件的点击事件和长按事件
     */
    public interface OnItemClickListener {
        /**
         * The holder arrives as `RecyclerView.ViewHolder`, so callers cast it to reach the shared
         * holder's helpers.
         */
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
