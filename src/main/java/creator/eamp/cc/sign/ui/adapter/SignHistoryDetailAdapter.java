/*
 * Shows detailed sign-in records, one map per row, with the time, an optional message, the
 * position and the address. Each row also has a location icon that opens ShowPositionActivity, and
 * a horizontal strip of pictures built from a comma-separated "pic" value. A ViewHolder stored in
 * the row's tag caches its views, so recycled rows skip the lookups. Each bind builds a new
 * picture adapter, whose item clicks open ImageShowActivity with the tapped picture. setDataList
 * swaps in the backing list without notifying.
 */
package creator.eamp.cc.sign.ui.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltano.eamp.im.ui.activity.ImageShowActivity;
import com.meltano.eamp.im.ui.activity.ShowPositionActivity;

import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;
import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.sign.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SignHistoryDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Map<String, Object>> signDetail = new ArrayList<>();
    private Context mContext;

    public SignHistoryDetailAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setDataList(List<Map<String, Object>> signDetail) {
        this.signDetail = signDetail;
    }

    @Override
    public int getCount() {
        return signDetail != null ? signDetail.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return signDetail.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured as final so the click listeners created below open this record's data;
        // rebinding the view replaces those listeners.
        final Map<String, Object> itemData = signDetail.get(position);
        ViewHolder viewHolder;


        // The first use inflates the row and attaches its holder. Later calls reuse the holder, so
        // each view state below is set in both branches of every condition to clear what a
        // previous row left behind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sign_history_detail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The cast requires "createTime" to be stored as a Double; a value of any other type
        // throws ClassCastException here.
        long time = DateUtil.DoubleToLong((Double) itemData.get("createTime"));
        String createTime = DateUtil.getHHMMSSByTime(time);
        viewHolder.sign_history_time.setText(createTime);

        // Matches only the exact string "true"; any other value, including a Boolean true, colours
        // the time red.
        if (!"true".equals(itemData.get("result")))
            viewHolder.sign_history_time.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_red_dark));
        else
            viewHolder.sign_history_time.setTextColor(ContextCompat.getColor(mContext, R.color.notice_text_main));


        // Visibility is reset in both branches because a recycled row may have shown another
        // record's message.
        if (StrUtils.isBlank(itemData.get("message"))) {
            viewHolder.record_text.setVisibility(View.GONE);
        } else {
            viewHolder.record_text.setVisibility(View.VISIBLE);
            viewHolder.record_text.setText(StrUtils.o2s(itemData.get("message")));
        }

        viewHolder.sign_history_title.setText(StrUtils.o2s(itemData.get("signinPosition") == null ? mContext.getString(R.string.sign_plot) : itemData.get("signinPosition")));
        // The location icon is the same for every row; only its click target changes.
        viewHolder.signType.setImageResource(R.drawable.icon_sign_type_position);
        viewHolder.sign_history_addr.setText(StrUtils.o2s(itemData.get("signinAddress")));

        //点击触发事件
        viewHolder.signType.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // Coordinates and address are passed as strings. FLAG_ACTIVITY_NEW_TASK is needed
                // because mContext may not be an Activity, and starting an activity from a
                // non-Activity context requires that flag.
                Intent intent = new Intent();
                intent.setClass(mContext, ShowPositionActivity.class);
                intent.putExtra("longitude", StrUtils.o2s(itemData.get("longitude")));
                intent.putExtra("latitude", StrUtils.o2s(itemData.get("latitude")));
                intent.putExtra("address", StrUtils.o2s(itemData.get("signinAddress")));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        //pic转换成list
        if (itemData.get("pic") == null) {
            // A null "pic" hides the strip; the else branch makes it visible again for recycled
            // rows.
            viewHolder.mRecyclerView.setVisibility(View.GONE);
        } else {

            viewHolder.mRecyclerView.setVisibility(View.VISIBLE);

            List<String> picList = new ArrayList<>();

            // For example, "a.jpg,,b.jpg" splits into three pieces; the blank middle one is
            // skipped, leaving two pictures. An empty "pic" string leaves the list empty, but the
            // strip is still shown.
            String[] picArr = StrUtils.o2s(itemData.get("pic")).split(",");

            for (String pic : picArr) {
                if (StrUtils.isBlank(pic))
                    continue;
                picList.add(pic);
            }

            // A new adapter and layout manager are created on every bind. The holder keeps the
            // adapter so the item click handler can read the tapped URL back from it.
            viewHolder.mAdapter = new BaseRecyclerAdapter<String>(mContext, picList, R.layout.item_picture_recyclerview) {
                @Override
                public void convert(BaseViewHolder holder, String s) {
                    GlideUtil.getInstance().loadImage(mContext,s, (ImageView) holder.getView(R.id.picture));
                }
            };
            viewHolder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            viewHolder.mRecyclerView.setAdapter(viewHolder.mAdapter);
            viewHolder.mAdapter.notifyDataSetChanged();

            viewHolder.mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ImageShowActivity.class);
                    intent.putExtra("fileUrl", StrUtils.o2s(viewHolder.mAdapter.getItem(position)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
        }
        return convertView;
    }

    public String getFormatDateString(String time, String fomat1, String fomat2) {
        SimpleDateFormat sdf1 = new SimpleDateFormat(fomat1);
        SimpleDateFormat sdf2 = new SimpleDateFormat(fomat2);
        Date d = null;
        try {
            d = sdf1.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdf2.format(d);
    }

    /**
     * 防止在getView反复findViewById
     */
    class ViewHolder {
        public TextView sign_history_title, sign_history_addr, sign_history_time, record_text;
        RecyclerView mRecyclerView;
        ImageView signType;
        BaseRecyclerAdapter mAdapter;

        /**
         * Looks up the row's views once per inflated view; mAdapter stays null until a row with a
         * non-null "pic" is bound.
         */
        public ViewHolder(View itemView) {
            sign_history_title = (TextView) itemView.findViewById(R.id.sign_history_title);
            sign_history_addr = (TextView) itemView.findViewById(R.id.sign_history_addr);
            sign_history_time = (TextView) itemView.findViewById(R.id.sign_history_time);
            record_text = (TextView) itemView.findViewById(R.id.record_text);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.up_pic);
            signType = (ImageView) itemView.findViewById(R.id.sign_type);
        }
    }
}
