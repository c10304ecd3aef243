/*
 * Binds contact rows that show a name, a department, a round avatar and a section letter header,
 * with an optional checkbox for choose mode. The section header appears only on the first row of
 * each letter group, and getPositionForSection finds that row by a linear scan, which the side
 * letter bar also uses. In choose mode each row's check state comes from the static selection maps
 * of C2SubOrganizAdapter. Clicks go to an OnClickItemListener together with the row position and
 * current check state.
 */
package creator.eamp.cc.contact.ui.contacts.c2version;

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

public class C2AllContactAdapter extends RecyclerView.Adapter<C2AllContactAdapter.ContactPepoleItemHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<Contact> datas;

    public boolean isChooseMode() {
        return isChooseMode;
    }

    public void setChooseMode(boolean chooseMode) {
        isChooseMode = chooseMode;
    }

    /**
     * Set by the owning fragment before the first bind. When false, checkboxes are hidden and the
     * selection maps are not consulted.
     */
    private boolean isChooseMode = false;//是否进行选择

    public  interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    /**
     * Must be called before the adapter is attached, because onCreateViewHolder uses the inflater
     * created here.
     */
    public void setBind(Context context, List<Contact> datas) {
        this.mContext = context;
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference only. The caller must notify the adapter or its wrapper
     * afterwards.
     */
    public void setDatas(List<Contact> datas){
        this.datas = datas;
    }

    private OnClickItemListener onClickItemListener;
    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }


    @Override
    public ContactPepoleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactPepoleItemHolder(inflater.inflate(R.layout.item_main_contacts_comm, parent, false));
    }

    @Override
    public void onBindViewHolder(final ContactPepoleItemHolder holder, final int position) {
        // The same contact is read again through datas.get(position) below; both reads refer to
        // the same element.
        Contact contact = datas.get(position);

        //显示名称
        holder.name.setText(contact.getEmp_name());
        //根据性别显示头像
        if ("2".equals(contact.getEmp_sex())) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman,  contact.getHeadImg(), holder.icon);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, contact.getHeadImg(), holder.icon);
        }

        //根据position获取首字母作为目录catalog
        if (!StrUtils.isBlank(datas.get(position).getSortLetters())) {
            //配置索引目录
            if ("常用联系人".equals(datas.get(position).getSortLetters())) {
                if (position == 0) {
                    holder.contactInitals.setVisibility(View.VISIBLE);
                    holder.contactInitals.setText(datas.get(position).getSortLetters());
                } else {
                    holder.contactInitals.setVisibility(View.GONE);
                }
            } else {
                int positionForSelection = getPositionForSection(datas.get(position).getSortLetters().charAt(0));
                if (position == positionForSelection) {
                    holder.contactInitals.setVisibility(View.VISIBLE);
                    holder.contactInitals.setText(datas.get(position).getSortLetters());
                } else {
                    holder.contactInitals.setVisibility(View.GONE);
                }
            }
        } else {
            holder.contactInitals.setVisibility(View.GONE);
        }
        holder.other.setText(StrUtils.o2s(contact.getEmp_dept()));

        holder.checkBox.setVisibility(isChooseMode ? View.VISIBLE : View.GONE);
        if (isChooseMode) {//选择模式下
            // The key is the primary key with any "null" text removed. Contacts in the normal
            // selection map are checked and can be toggled. Contacts in the control map are
            // checked but disabled and get a selected background. All other contacts are unchecked
            // and enabled.
            if (C2SubOrganizAdapter.getChoosedContactPKId().containsKey(contact.getEmp_pk_id().replace("null", ""))) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(true);
                holder.itemView.setBackgroundResource(R.drawable.item_press_selector);
            } else if (C2SubOrganizAdapter.getControlChoosedContact().containsKey(contact.getEmp_pk_id().replace("null", ""))) {
                holder.checkBox.setChecked(true);
                holder.checkBox.setEnabled(false);
                holder.itemView.setBackgroundResource(R.color.item_selected);
            } else {
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(true);
                holder.itemView.setBackgroundResource(R.drawable.item_press_selector);
            }
        }

        // Captures the bound position and reads the checkbox when the click happens. The row, not
        // the checkbox, handles the click, so the checkbox itself does not change here; the
        // listener decides the new state.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (C2AllContactAdapter.this.onClickItemListener != null) {
                    C2AllContactAdapter.this.onClickItemListener.onClickItemListener(v, position, holder.checkBox.isChecked());
                }
            }
        };
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public class ContactPepoleItemHolder extends RecyclerView.ViewHolder {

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

        TextView name;
        TextView other;
        CheckBox checkBox;

        ImageView icon;
        TextView iconText;
        LinearLayout layout;
        TextView contactInitals;
    }

    /**
     * Returns null for a null or empty list. Otherwise the position must be in range.
     */
    public Contact getItem(int position) {
        return datas != null && datas.size() > 0 ? datas.get(position) : null;
    }


    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     * @param section
     * @return
     */
    public int getPositionForSection(char section) {
        if (section == "\u2605".charAt(0)) {
            return 0;
        }
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = datas.get(i).getSortLetters();
            if (StrUtils.isBlank(sortStr)) {
                continue;
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

}
