/*
 * Binds a list of contacts to group-member rows in a RecyclerView, each row showing a round head
 * image and a name. Rows whose isSplit value is "true" show the add icon with no name instead of a
 * member. Row clicks go to one optional listener together with the row position.
 */
package creator.eamp.cc.contact.ui.basic.adapter.listview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.eamp.cc.base.utils.GlideUtil;

import creator.eamp.cc.contact.R;
import creator.eamp.cc.contact.db.entity.Contact;

import java.util.List;

/**
 * 群信息adapter
 */

public class GroupInfoAdapter extends RecyclerView.Adapter<GroupInfoAdapter.ViewHolder> {

    private LayoutInflater inflater = null;
    /**
     * May be null; getItemCount then reports no rows.
     */
    protected List<Contact> list = null;
    private Context mContext;

    public GroupInfoAdapter(Context mContext, List<Contact> list) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);

        this.list = list;
    }

    /**
     * Only swaps the reference; the RecyclerView redraws once the caller notifies the adapter of
     * the change.
     */
    public void setDataList(List<Contact> list) {
        this.list = list;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Throws if position is outside the current list.
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_main_contacts_group_member, null);
        ViewHolder mReViewHolder = new ViewHolder(convertView);
        return mReViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Contact bean = list.get(position);
        //判断是分割线，还是成员名信息
        if ("true".equals(bean.getValue("isSplit"))) {//分割线
            holder.ivHeadImg.setImageResource(R.drawable.contact_add);
            holder.memberName.setText("");
        } else {
            String name = bean.getName();
            holder.memberName.setText(name);

            // 小图片显示
            if ("2".equals(bean.getEmp_sex())) {
                GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman, bean.getHeadImg(), holder.ivHeadImg);
            } else {
                GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, bean.getHeadImg(), holder.ivHeadImg);
            }
        }

        // The listener captures the position from this bind, and each rebind of the holder
        // replaces it with a new one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivHeadImg;
        public TextView memberName;

        public ViewHolder(View itemView) {
            super(itemView);

            ivHeadImg = (ImageView) itemView.findViewById(R.id.group_bottom_headimg);
            memberName = (TextView) itemView.findViewById(R.id.group_member_name);
        }
    }
}
