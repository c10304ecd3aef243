/*
 * Renders a list of Contact rows in three styles: sessions, non-user entries with an optional
 * member count, and people with an optional checkbox. Selection state sits in two static
 * LinkedHashMaps that every instance of this adapter shares. choosedOrderContact holds picks the
 * user can still change, and controlChoosedContact holds entries shown as checked but locked. The
 * layout inflater is set only in setBind, so rows can't be created before it runs; with no data
 * the count is zero and no rows are requested. Row clicks go to the OnClickItemListener with the
 * bound position and the checkbox state.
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

import java.util.LinkedHashMap;
import java.util.List;

public class C2SubOrganizAdapter extends RecyclerView.Adapter<C2SubOrganizAdapter.ContactPepoleItemHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<Contact> datas;

    /**
     * Read only for user rows in onBindViewHolder. It defaults to false, so a new adapter shows no
     * checkboxes until setChooseMode(true) is called.
     */
    private boolean isChoose;  //是否有勾选框

    public boolean isChoose() {
        return isChoose;
    }

    public void setChooseMode(boolean choose) {
        this.isChoose = choose;
    }

    /**
     * Static, so it outlives any one adapter and is shared by all of them. Binding looks it up
     * with the same trimmed emp_pk_id key used for choosedOrderContact.
     */
    private static LinkedHashMap<String, Contact> controlChoosedContact;  //管控部需要回显选中值

    /**
     * When nothing was set, a new empty map is returned without being stored, so entries added to
     * it are not kept; install a map through the setter instead.
     */
    public static LinkedHashMap<String, Contact> getControlChoosedContact() {
        if (controlChoosedContact == null)
            return new LinkedHashMap<>();
        return controlChoosedContact;
    }

    public static void setControlChoosedContact(LinkedHashMap<String, Contact> controlChoosedContactt) {
        controlChoosedContact = controlChoosedContactt;
    }

    /**
     * Static and insertion-ordered, so the order in which contacts were picked is preserved across
     * every screen that uses this adapter.
     */
    private static LinkedHashMap<String, Contact> choosedOrderContact; //选中的联系人, key为emp_pkid

    public static LinkedHashMap<String, Contact> getChoosedContactPKId() {
        if (choosedOrderContact == null)
            return new LinkedHashMap<>();
        return choosedOrderContact;
    }

    public static void setChoosedContactPKId(LinkedHashMap<String, Contact> choosedOrderContactt) {
        choosedOrderContact = choosedOrderContactt;
    }

    /**
     * Creates the map on first use. The key is emp_pk_id with each literal "null" removed, the
     * same transform binding uses, so lookups match; for example, "1024null" becomes "1024".
     * Putting an existing key again replaces its value but keeps its original place in the order.
     */
    public static void addChoosedContactPKId(Contact contact, boolean add) {
        if (choosedOrderContact == null) choosedOrderContact = new LinkedHashMap<>();

        if (add) {
            choosedOrderContact.put(contact.getEmp_pk_id().replace("null", ""), contact);
        } else {
            choosedOrderContact.remove(contact.getEmp_pk_id().replace("null", ""));
        }
    }

    /**
     * Stores the context used for image loading and the row data. If creating the inflater throws,
     * the trace is printed and the previous inflater stays.
     */
    public void setBind(Context context, List<Contact> datass) {
        this.mContext = context;
        this.datas = datass;
        try {
            this.inflater = LayoutInflater.from(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged for the rows to update.
     */
    public void setContactData(List<Contact> datass) {
        this.datas = datass;
    }

    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickLisenter) {
        this.onClickItemListener = onClickLisenter;
    }


    @Override
    public ContactPepoleItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ContactPepoleItemHolder(inflater.inflate(R.layout.item_main_contacts_comm, parent, false));
    }

    @Override
    public void onBindViewHolder(final ContactPepoleItemHolder holder, final int position) {
        Contact contact = datas.get(position);
        holder.name.setText(contact.getEmp_name());
        // Session rows get no checkbox. The counter is INVISIBLE rather than GONE, so it keeps its
        // space and names line up.
        if (contact.isSession()) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_org, contact.getHeadImg(), holder.icon);
            holder.checkBox.setVisibility(View.GONE);
            holder.other.setVisibility(View.INVISIBLE);

        } else if (!contact.isUser()) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.contact_icon_orginzation, contact.getHeadImg(), holder.icon);
            holder.checkBox.setVisibility(View.GONE);

            // The count shows only when groupCounts is neither blank nor "0"; a value of 12 is
            // shown as "12人".
            if (StrUtils.isBlank(contact.getValue("groupCounts")) || "0".equals(StrUtils.o2s(contact.getValue("groupCounts")))) {
                holder.other.setVisibility(View.INVISIBLE);
            } else {
                holder.other.setVisibility(View.VISIBLE);
                holder.other.setText(StrUtils.o2s(contact.getValue("groupCounts")) + "人");
            }
        } else {
            // A sex code of "2" picks the female placeholder; any other value falls back to the
            // male one.
            if ("2".equals(contact.getEmp_sex())) {
                GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman, contact.getHeadImg(), holder.icon);
            } else {
                GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, contact.getHeadImg(), holder.icon);
            }
            holder.checkBox.setVisibility(isChoose ? View.VISIBLE : View.GONE);
            holder.other.setVisibility(View.INVISIBLE);
            if (isChoose) {
                // A current pick wins over the locked set, so a key found in both maps stays
                // checked and enabled. Only entries found solely in controlChoosedContact get a
                // disabled box and the selected background.
                if (choosedOrderContact.containsKey(contact.getEmp_pk_id().replace("null", ""))) {
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setEnabled(true);
                    // Every branch sets the checked state, the enabled state and the background,
                    // because holders are recycled and would otherwise keep the previous row's
                    // look.
                    holder.itemView.setBackgroundResource(R.drawable.item_press_selector);
                } else if (controlChoosedContact.containsKey(contact.getEmp_pk_id().replace("null", ""))) {
                    holder.checkBox.setChecked(true);
                    holder.checkBox.setEnabled(false);
                    holder.itemView.setBackgroundResource(R.color.item_selected);
                } else {
                    holder.checkBox.setChecked(false);
                    holder.checkBox.setEnabled(true);
                    holder.itemView.setBackgroundResource(R.drawable.item_press_selector);
                }
            }
        }
        // Initials are hidden on every row in this adapter.
        holder.contactInitals.setVisibility(View.GONE);
        // The position is captured at bind time. The listener does not toggle the box; it reports
        // the box's current state and leaves any change to the caller.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onClickItemListener(v, position, holder.checkBox.isChecked());
                }
            }
        };
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns null for a null or empty list; on a non-empty list, an out-of-range position still
     * throws IndexOutOfBoundsException.
     */
    public Contact getItem(int postion) {
        if (datas != null && datas.size() > 0) {
            return datas.get(postion);
        }
        return null;
    }

    /**
     * Caches the row's child views once per inflated layout, so binding doesn't search the view
     * tree again.
     */
    class ContactPepoleItemHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView other;
        CheckBox checkBox;
        ImageView icon;
        TextView iconText;
        LinearLayout layout;
        TextView contactInitals;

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
