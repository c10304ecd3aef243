/*
 * Adapts a list of DynamicBean posts for either the feed or a detail page, using ImageViewHolder
 * for every entry. isDynDetail chooses between the detail layout and the feed layout. Clicks work
 * at two levels. Whole-row clicks and long clicks go to OnItemClickListener, and clicks inside a
 * row reach OnChildClickListener through the holder. setDynDetail and setOnChildClickListener must
 * be called before holders are created, because the layout and the child listener are fixed when a
 * holder is made.
 */
package creator.eamp.cc.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.cell.ImageViewHolder;
import creator.eamp.cc.circle.ui.adapter.ViewHolder;
import creator.eamp.cc.circle.ui.bean.DynamicBean;

import java.util.List;
import java.util.Map;

/**
 * 动态列表适配器.
 */
public class CircleAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Only the image type has a holder; VIDEO items reuse it and the TEXT id is never created here.
     */
    private final int ITEM_CIRCLE_TYPE_IMAGE = 1;
    private final int ITEM_CIRCLE_TYPE_VIDEO = 2;
    private final int ITEM_CIRCLE_TYPE_TEXT = 3;

    /**
     * Read at every bind; together with isDynDetail it decides the flag given for groupTv.
     */
    private boolean isDynScreen = false;
    private boolean isDynDetail = false;


    private List<DynamicBean> mDatas;

    protected Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnChildClickListener mOnChildClickListener;

    public CircleAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List<DynamicBean> list) {
        mDatas = list;
    }

    public List<DynamicBean> getList() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        if ("video".equals(mDatas.get(position).getValue("type"))) {
            return ITEM_CIRCLE_TYPE_VIDEO;
        } else if ("text".equals(mDatas.get(position).getValue("type"))) {
        }
        return ITEM_CIRCLE_TYPE_IMAGE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if(viewType == ITEM_CIRCLE_TYPE_IMAGE || viewType == ITEM_CIRCLE_TYPE_VIDEO){
            int layout_Id = (isDynDetail)?R.layout.item_dynamic_detail:R.layout.item_circle_dynview;
            holder = ImageViewHolder.createViewHolder(mContext, parent, layout_Id, isDynDetail);
        }

        // Video items use the image holder, so holder is set here.
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DynamicBean mData = mDatas.get(position);
        //设置分组标签是否显示
        holder.setGoneOrVi(R.id.groupTv, (isDynDetail||!isDynScreen));

        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder)holder).setItemData(mData, position);
        }


    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.size();
        } else {
            return 0;
        }
    }

    //item的监听点击事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private void setListener(ViewHolder viewHolder) {

        //第一层，RecycleView的点击事件
        viewHolder.getConvertView().setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {

                if (mOnItemClickListener != null) {
                    // Position is read at click time, so a recycled holder reports the row it
                    // currently shows.
                    int position = viewHolder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(v, viewHolder, position);
                }

            }
        });

        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, position);
                }
                // Consumes the long click even when no listener is set.
                return true;
            }
        });

        //第二层，子view的监听事件
        viewHolder.setOnChildClickListener(mOnChildClickListener);

    }

    /**
     * Each holder receives the listener value current when it is created, so holders made before
     * this call keep the old, possibly null, listener.
     */
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }

    /**
     * Takes effect at the next bind of each row.
     */
    public void setIsDynScreen(boolean bo) {
        isDynScreen = bo;
    }

    /**
     * Changes the layout only for holders created afterwards; existing holders keep the layout
     * they were inflated with.
     */
    public void setDynDetail(boolean dynDetail){
        isDynDetail = dynDetail;
    }


    /**
     * item绑定的监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position);
    }

    /**
     * item内子view的监听接口
     */
    public interface OnChildClickListener {

        void OnChildClick(View childView, Map<String, Object> data, String tag, int position);
    }

}
