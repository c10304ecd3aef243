/*
 * Renders a horizontal-style navigation trail of organisation levels stored as Contact entries.
 * Each entry except the last shows its name followed by "  >" in the edit colour. The last entry
 * shows only its name, in grey hint colour, marking the current level. Clicks report the position
 * to an OnClickItemListener, always with a false check flag.
 */
package creator.eamp.cc.contact.ui.contacts.c2version;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.eamp.cc.base.ui.listener.OnClickItemListener;

import creator.eamp.cc.contact.R;
import creator.eamp.cc.contact.db.entity.Contact;

import java.util.List;

public class C2OrgnaviAdapter extends RecyclerView.Adapter<C2OrgnaviAdapter.ContactNavigationHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<Contact> datas;

    /**
     * Must be called before the adapter is attached, since onCreateViewHolder uses this inflater.
     * The list reference is kept, so the caller changes the trail by editing it and notifying the
     * adapter.
     */
    public void setBind(Context context, List<Contact> datas) {
        this.mContext = context;
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    private OnClickItemListener onClickItemListener;
    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }




    @Override
    public ContactNavigationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactNavigationHolder(inflater.inflate(R.layout.item_main_contacts_navigation, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactNavigationHolder holder,final int position) {
        // For a trail of three levels A, B and C, the rows read "A  >", "B  >" and "C", and only C
        // uses the grey colour.
        holder.name.setText(datas.get(position).getEmp_name() +  (position != datas.size() -1 ?  "  >" : "") );
        if (position != datas.size() - 1) {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDarkEdit));
        } else {
            holder.name.setTextColor(ContextCompat.getColor(mContext, R.color.eampFontColorHintGray));
        }

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (C2OrgnaviAdapter.this.onClickItemListener != null) {
                    // Sends the position so the listener can look up the clicked level with
                    // getItem. The check flag has no meaning here and is always false.
                    C2OrgnaviAdapter.this.onClickItemListener.onClickItemListener(v, position, false);
                }
            }
        };
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        return datas != null && datas.size() > 0 ?  datas.size() : 0;
    }

    class ContactNavigationHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ContactNavigationHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.navigation_name);
        }
    }

    public Contact getItem(int position) {
        return datas != null && datas.size() > 0 ? datas.get(position) : null;
    }

}
