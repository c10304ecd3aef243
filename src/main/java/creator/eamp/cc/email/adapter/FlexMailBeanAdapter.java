/*
 * Shows mail contacts as colored name chips in a RecyclerView. setMailBeanData copies the map's
 * values, in insertion order, into the list that binding and getItem index by position. Each
 * chip's background depends on the contact's mail type and on whether its address passes a format
 * check. The position set through setChoosedIndex overrides that color with gray. Taps on a chip
 * are passed, with their position, to the registered OnClickItemListener.
 */
package creator.eamp.cc.email.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayoutManager;

import core.eamp.cc.base.ui.listener.OnClickItemListener;

import creator.eamp.cc.email.R;
import creator.eamp.cc.email.bean.MailSendContactBean;
import creator.eamp.cc.email.utils.EmailHtmlContentUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FlexMailBeanAdapter extends RecyclerView.Adapter<FlexMailBeanAdapter.BeanItemHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private OnClickItemListener onClickItemListener;

    private ArrayList<MailSendContactBean> arrayList;
    /**
     * -1 matches no position, so no chip is highlighted until setChoosedIndex is called.
     */
    private int choosedIndex = -1;
    public FlexMailBeanAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }
    /**
     * No refresh is triggered here; the gray highlight appears at the next bind of that position.
     */
    public void setChoosedIndex(int index){
        choosedIndex = index;
    }

    /**
     * The map's keys are dropped and its values are copied into a new list, so later changes to
     * the map are not shown until this is called again.
     */
    public void setMailBeanData(LinkedHashMap<String, MailSendContactBean> datas) {
        ArrayList<MailSendContactBean> recvsSendTo = new ArrayList<>();
        recvsSendTo.addAll(datas.values());
        arrayList = recvsSendTo;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public BeanItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BeanItemHolder(inflater.inflate(R.layout.item_email_collection_bean, parent, false));
    }

    @Override
    public void onBindViewHolder(BeanItemHolder holder, final int position) {
        MailSendContactBean bean = arrayList.get(position);
        holder.name.setText(bean.getName());
        // Center alignment is applied only when the layout params are flexbox params, so chips
        // line up on the cross axis with other layout managers left untouched.
        ViewGroup.LayoutParams lp = holder.name.getLayoutParams();
        if (lp instanceof FlexboxLayoutManager.LayoutParams) {
            ((FlexboxLayoutManager.LayoutParams) lp).setAlignSelf(AlignItems.CENTER);
        }
        // Blue is the default, so any mail type the switch does not list keeps a blue chip.
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_label_color_blue);
        // Label color depends on the contact's mail type; invalid addresses are shown in red
        switch (bean.getMailType()) {
            case 1:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_label_color_blue);
                break;
            // For type 3, the trimmed address gets the primary color if it passes isMailFormat; a
            // null or malformed address gets red.
            case 3:
                if (bean.getEmail() != null && EmailHtmlContentUtils.isMailFormat(bean.getEmail().trim())) {
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_label_color_primary);
                } else {
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_label_color_red);
                }
                break;
            // Type 2 uses the same check as type 3, but a valid address is shown in blue instead
            // of the primary color.
            case 2:
                if (bean.getEmail() != null && EmailHtmlContentUtils.isMailFormat(bean.getEmail().trim())) {
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_label_color_blue);
                } else
                    drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_label_color_red);
                break;
            case 4:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_label_color_green);
                break;
            case 0:
                drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_label_color_gray);
                break;
        }
        // This check runs after the switch, so it overrides any type color; for example,
        // choosedIndex 2 turns the third chip gray whatever its mail type.
        if (position == choosedIndex){
            drawable = ContextCompat.getDrawable(mContext, R.drawable.shape_label_color_gray);
        }
        holder.name.setBackground(drawable);

        // The listener captures the position at bind time and always passes false as the third
        // argument.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItemListener != null)
                    onClickItemListener.onClickItemListener(view, position, false);
            }
        };
        holder.name.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    public MailSendContactBean getItem(int position) {
        // An unset or empty list yields null instead of an index lookup.
        return arrayList != null && arrayList.size() > 0 ? arrayList.get(position) : null;
    }

    class BeanItemHolder extends RecyclerView.ViewHolder {
        TextView name;

        public BeanItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.bean_name);
        }
    }
}
