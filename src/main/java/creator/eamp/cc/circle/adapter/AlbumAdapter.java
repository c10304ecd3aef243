/*
 * Shows a list of DynamicBean entries as album rows, each with a date label and an image cell
 * filled by AlbumImageHolder. The first part of the date label is enlarged. Video entries and
 * every other entry type share that one cell layout. Clicks and long clicks on a row go to a
 * CircleAdapter.OnItemClickListener, together with the row's current adapter position.
 */
package creator.eamp.cc.circle.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.DisplayUtil;

import creator.eamp.cc.circle.R;
import creator.eamp.cc.circle.cell.AlbumImageHolder;
import creator.eamp.cc.circle.ui.adapter.ViewHolder;
import creator.eamp.cc.circle.ui.bean.DynamicBean;
import creator.eamp.cc.circle.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class AlbumAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final int ITEM_CIRCLE_TYPE_IMAGE = 1;
    private final int ITEM_CIRCLE_TYPE_VIDEO = 2;
    private final int ITEM_CIRCLE_TYPE_TEXT = 3;
    /**
     * Held by reference from setList and may be null; getItemCount then reports 0, so the methods
     * that index it are not reached.
     */
    private List<DynamicBean> mDatas;


    protected Context mContext;
    private CircleAdapter.OnItemClickListener mOnItemClickListener;

    public AlbumAdapter(Context mContext) {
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
        // "video" gives the video type; every other type value falls through to the image type.
        if ("video".equals(mDatas.get(position).getValue("type"))) {
            return ITEM_CIRCLE_TYPE_VIDEO;
        } else if ("text".equals(mDatas.get(position).getValue("type"))) {
        }
        return ITEM_CIRCLE_TYPE_IMAGE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Image and video entries both use the image cell layout.
        if(viewType == ITEM_CIRCLE_TYPE_IMAGE || viewType == ITEM_CIRCLE_TYPE_VIDEO){
            holder = AlbumImageHolder.createViewHolder(mContext, parent, R.layout.item_album_image);
        }
        // Listeners are attached once per created holder, not per bind, and read the adapter
        // position at click time, so recycled rows report the row they currently show.
        setListener(holder);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DynamicBean mData = mDatas.get(position);
        Date time =null;
        // Without a creation time the label shows the current time.
        if(mData.getCreateTime() != null){
            time = mData.getCreateTime();
        }else{
            time = new Date();
        }
        String ts = DateUtil.getMessageTimestamp(mContext,time.getTime());
        String[] times = ts.split("/");
        if(times != null){
            // Only the first one or two "/"-separated parts are used.
            String show = (times.length <= 1)?times[0]:times[0] + times[1]+"月";
            SpannableString ss = new SpannableString(show);

            int day = (times.length > 1)?ss.toString().indexOf(times[0]):0;
            int month = (times.length > 1)?ss.toString().indexOf(times[1]+"月"):ss.toString().length();
            // Enlarges the first part to 28sp. For a timestamp "12/3", show is "123月", day is 0
            // and month is the index of "3月", which is 2. So "12" is enlarged and "3月" keeps the
            // default size. A timestamp without "/" is enlarged whole.
            ss.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(mContext, 28)), day,month,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            ((TextView) holder.getView(R.id.album_time)).setText(ss);
        }

        if (holder instanceof AlbumImageHolder) {
            ((AlbumImageHolder)holder).setItemData(mData);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.size();
        }else {
            return 0;
        }
    }

    //item的监听点击事件
    public void setOnItemClickListener(CircleAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private void setListener(ViewHolder viewHolder){

        //第一层，RecycleView的点击事件
        viewHolder.getConvertView().setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {

                if (mOnItemClickListener != null) {
                    // May be RecyclerView.NO_POSITION while the row is being removed; it is passed
                    // on unchanged.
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
                // With no listener set, the long click is still consumed.
                return true;
            }
        });


    }


    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position);
    }
}
