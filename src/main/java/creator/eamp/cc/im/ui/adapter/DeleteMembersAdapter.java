/*
 * Lists contacts in a RecyclerView for picking members to remove. Each row shows the name,
 * department and a circular avatar with a gender-based placeholder. Rows for user contacts get a
 * checkbox whose state lives in Contact.isSelected; row and checkbox clicks share one listener
 * that toggles it and then notifies onClickItemListener. getPositionForSection maps an index-bar
 * letter to the first matching row. setBind must run before rows are created, because it supplies
 * the inflater.
 */
package creator.eamp.cc.im.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.eamp.cc.base.ui.listener.OnClickItemListener;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.R;
import creator.eamp.cc.contact.db.entity.Contact;

import java.util.List;

public class DeleteMembersAdapter
        extends RecyclerView.Adapter<DeleteMembersAdapter.ContactPepoleItemHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<Contact> datas;
    private OnClickItemListener onClickItemListener;

    /**
     * Keeps the caller's list by reference and does not notify, so later changes show only after
     * the caller calls a notify method.
     */
    public void setBind(Context ctx, List<Contact> datas) {
        mContext = ctx;
        this.datas = datas;
        inflater = LayoutInflater.from(ctx);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public ContactPepoleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactPepoleItemHolder(inflater.inflate(R.layout.item_main_contacts_comm, parent, false));
    }


    @Override
    public void onBindViewHolder(final ContactPepoleItemHolder holder, final int position) {
        Contact contact = datas.get(position);

        holder.name.setText(contact.getEmp_name());

        // "2" selects the female placeholder; any other value, including null, selects the male
        // one.
        if ("2".equals(contact.getEmp_sex())) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman, contact.getHeadImg(), holder.icon);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, contact.getHeadImg(), holder.icon);
        }
        // 隐藏姓名首字母
        holder.contactInitals.setVisibility(View.GONE);

        holder.other.setText(StrUtils.o2s(contact.getEmp_dept()));

        // Reads datas at the position captured at bind time, so rows must be rebound after the
        // list changes.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user contacts toggle selection, but the listener is notified for every
                // click, always with true as its third argument.
                if (datas.get(position).isUser()) {
                    datas.get(position).isSelected = !datas.get(position).isSelected;
                    if (holder.checkBox != null) {
                        holder.checkBox.setChecked(datas.get(position).isSelected);
                    }
                }

                if (onClickItemListener != null) {
                    onClickItemListener.onClickItemListener(v, position, true);
                }
            }
        };
        holder.itemView.setOnClickListener(onClickListener);

        // Holders are recycled, so the non-user branch hides the checkbox and clears its listener;
        // otherwise a row could keep the state of an earlier user row.
        if (datas.get(position).isUser()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(datas.get(position).isSelected);
            holder.checkBox.setOnClickListener(onClickListener);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns null only for a null or empty list; an out-of-range position on a non-empty list
     * still throws.
     */
    public Contact getItem(int position) {
        if (datas != null && datas.size() > 0) {
            return datas.get(position);
        } else {
            return null;
        }
    }

    /**
     * "★" maps to the top. Any other letter returns the first row whose sortLetters starts with it
     * after upper-casing, or -1. For rows sorted "a…", "b…", the letter 'B' gives 1. Each
     * sortLetters must be non-null and non-empty.
     */
    public int getPositionForSection(char section) {
        if (section == "★".charAt(0)) {
            return 0;
        } else {
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = datas.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
    }

    class ContactPepoleItemHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView other;
        CheckBox checkBox;
        ImageView icon;
        TextView contactInitals;
        TextView iconText;
        LinearLayout layout;

        public ContactPepoleItemHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.contacts_name);
            other = (TextView) itemView.findViewById(R.id.contacts_other);
            checkBox = (CheckBox) itemView.findViewById(R.id.contacts_cb);
            icon = (ImageView) itemView.findViewById(R.id.contacts_icon_head);
            iconText = (TextView) itemView.findViewById(R.id.text_contacts_icon_head);
            layout = (LinearLayout) itemView.findViewById(R.id.layout_head_icons);
            contactInitals = (TextView) itemView.findViewById(R.id.contact_initials);
        }

    }
}
