/*
 * Shows group members from a list of Contact entries, each as a circular avatar with a name. An
 * entry whose "isSplit" value is "true" shows only an add icon. Each row passes taps to an
 * optional OnItemClickLitener with the position it was bound at. setDataList replaces the list but
 * does not notify the RecyclerView, so callers must refresh it.
 */
package creator.eamp.cc.im.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.eamp.cc.base.utils.GlideUtil;

import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.im.R;

import java.util.List;

public class SessionGroupAdapter extends RecyclerView.Adapter<SessionGroupAdapter.ViewHolder> {
    private LayoutInflater inflater = null;

    /**
     * A null or empty list gives zero rows. getItem throws for out-of-range positions, as List.get
     * does.
     */
    protected List<Contact> list = null;
  private OnItemClickLitener mOnItemClickLitener;
    private Context mContext;

    public SessionGroupAdapter(Context context, List<Contact> list) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

   public void setDataList(List<Contact> list){
       this.list = list;
   }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView =  inflater.inflate(R.layout.item_session_group, null);
        SessionGroupAdapter.ViewHolder mReViewHolder = new ViewHolder(convertView);

        return mReViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        final Contact  bean =  list.get(position);
        // The flag is compared as a string, so only a value equal to "true" marks the add entry.
        if("true".equals(bean.getValue("isSplit"))){
            // The add entry shows only the icon, so the name text is cleared.
            holder.memberName.setText("");
            holder.ivHeadImg.setImageResource(R.drawable.contact_add);
        }else{
        String name = bean.getEmp_name();
        holder.memberName.setText(name);
        // Sex code "2" selects the female default avatar and any other value the male one, while
        // the head image URL is loaded into the circle.
        if ("2".equals(bean.getEmp_sex())) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman, bean.getHeadImg(), holder.ivHeadImg);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, bean.getHeadImg(), holder.ivHeadImg);
        }
        }
        // Each bind sets a new listener that captures the bound position, so a tap reports that
        // position even if the list changed without a rebind.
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
        // The item id is the position itself, so it moves with the row rather than staying with
        // the contact.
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
            ivHeadImg = (ImageView) itemView.findViewById(R.id.session_group_headimg);
            memberName = (TextView) itemView.findViewById(R.id.session_group_member_name);
        }
    }

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
}
