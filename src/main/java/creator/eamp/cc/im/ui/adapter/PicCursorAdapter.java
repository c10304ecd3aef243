/*
 * Shows picture paths with a checkbox on each row and keeps the selection in a map keyed by row
 * index rather than in the views. setDataList resets every index to unselected. onBindViewHolder
 * loads the image through GlideUtil and restores the checkbox from the map, while the selection
 * methods read and write that same map. Selection changes call no notify method, so refreshing the
 * rows is left to the caller.
 */
package creator.eamp.cc.im.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import core.eamp.cc.base.utils.GlideUtil;

import creator.eamp.cc.im.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicCursorAdapter extends RecyclerView.Adapter<PicCursorAdapter.ReViewHolder> {

    private LayoutInflater inflater;
    private List<String> picDataList = null;
    private Map<Integer, Boolean> selectedMap = new HashMap<>();
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;

    public PicCursorAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setmOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Replaces the list and rebuilds the map with one false entry per index; a list of 4 gives
     * keys 0 to 3.
     */
    public void setDataList(List<String> list) {
        picDataList = list;
        selectedMap.clear();
        for (int i = 0; i < list.size(); i++) {
            selectedMap.put(i, false);
        }

    }

    @Override
    public PicCursorAdapter.ReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_chat_choose_pic, parent, false);
        PicCursorAdapter.ReViewHolder mReViewHolder = new PicCursorAdapter.ReViewHolder(view);
        mReViewHolder.HeadImg = (ImageView) view.findViewById(R.id.pic_imageView);
        mReViewHolder.isSelectBox = (CheckBox) view.findViewById(R.id.pic_item_select);
        return mReViewHolder;
    }

    @Override
    public void onBindViewHolder(PicCursorAdapter.ReViewHolder holder, int position) {
        GlideUtil.getInstance().loadImage(mContext, picDataList.get(position), holder.HeadImg);
        // Unboxes the stored flag, so position must be an index filled by setDataList.
        holder.isSelectBox.setChecked(selectedMap.get(position));

        // The listener is attached only if it was set before this bind. The position travels as a
        // string tag and is parsed back on click, with 0 used for a null view.
        if (mOnItemClickLitener != null) {
            holder.itemView.setTag(String.valueOf(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, v != null ? Integer.valueOf(String.valueOf(v.getTag())) : 0);
                }
            });
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Zero for a null or empty list.
        return picDataList != null && picDataList.size() > 0 ? picDataList.size() : 0;
    }

    public void setSelectIndex(int index, boolean select) {
        selectedMap.put(index, select);
    }

    /**
     * Resets keys 0 to size-1 to false, so the map keeps its size.
     */
    public void clearSelectPic() {
        for (int i = 0; i < selectedMap.size(); i++) {
            selectedMap.put(i, false);
        }
    }

    public boolean getSelectItem(int index) {
        return selectedMap.get(index);
    }

    /**
     * Returns the paths of selected indices in ascending index order; with indices 1 and 3
     * selected in a 4-item list, the result holds the paths at 1 and 3.
     */
    public List<String> getSelectPic() {
        List<String> selectPic = new ArrayList<>();
        for (int i = 0; i < selectedMap.size(); i++) {
            if (selectedMap.get(i)) {
                selectPic.add(picDataList.get(i));
            }
        }
        return selectPic;
    }

    public static class ReViewHolder extends RecyclerView.ViewHolder {
        ImageView HeadImg;
        CheckBox isSelectBox;

        public ReViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
