/*
 * Shows the contacts chosen so far as small items, each with a round avatar and a name. setData
 * copies the values of a LinkedHashMap into a fresh list, so items appear in the map's insertion
 * order. A click reports the contact and its position to an OnChooesedClickItemListener, which
 * decides what happens to it.
 */
package creator.eamp.cc.contact.ui.contacts.c2version;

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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class C2MultSelectUsesAdapter extends RecyclerView.Adapter<C2MultSelectUsesAdapter.MultSelectHodler> {

    /**
     * Starts as an empty list, so the adapter can be attached before setData is first called.
     */
    private List<Contact> datas = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;



    public C2MultSelectUsesAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    private OnChooesedClickItemListener onClickItemListener;

    public void setOnChooesedClickItemListener(OnChooesedClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public MultSelectHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_contacts_selector_item, parent, false);
        MultSelectHodler multSelectHodler = new MultSelectHodler(view);
        return multSelectHodler;
    }

    @Override
    public void onBindViewHolder(final MultSelectHodler holder, final int position) {
        final Contact bean = datas.get(position);
        //根据性别显示头像
        if ("2".equals(bean.getEmp_sex())) {
            // Uses the emp_head_img field for the image. A sex value of "2" selects the woman
            // placeholder; any other value selects the man placeholder.
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman, bean.getEmp_head_img(), holder.iconHead);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, bean.getEmp_head_img(), holder.iconHead);
        }
        holder.name.setText(bean.getEmp_name());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (C2MultSelectUsesAdapter.this.onClickItemListener != null) {
                    // Passes both the contact and its position, so the listener can find the item
                    // by either one; the adapter does not change its own list here.
                    C2MultSelectUsesAdapter.this.onClickItemListener.onClickMoveItemListener(bean,position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    /**
     * Replaces the list with a snapshot of the map's values, so later changes to the map are not
     * seen until setData is called again. The caller must still notify the adapter.
     */
    public void setData(LinkedHashMap<String, Contact> newDatas) {
        ArrayList<Contact> list = new ArrayList<>();
        list.addAll(newDatas.values());
        datas = list;
    }

    class MultSelectHodler extends RecyclerView.ViewHolder {
        ImageView iconHead;
        TextView name;


        public MultSelectHodler(View itemView) {
            super(itemView);
            iconHead = (ImageView) itemView.findViewById(R.id.img_icon_head);
            name = (TextView) itemView.findViewById(R.id.text_name);
        }
    }

    public interface  OnChooesedClickItemListener {
        void  onClickMoveItemListener(Contact contact, int position);
    }
}
