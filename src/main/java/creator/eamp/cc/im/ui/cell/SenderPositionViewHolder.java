/*
 * Binds an outgoing location message. It shows the address text, the sender's avatar and the
 * send-state indicators. Tapping anywhere in the cell opens ShowPositionActivity with the
 * longitude, latitude, map type and address, each passed as a string.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.ui.adapter.ViewHolder;
import creator.eamp.cc.im.ui.controller.ShowPositionActivity;
import creator.eamp.cc.im.utils.TextUtil;

/**
 * 发出位置
 */

public class SenderPositionViewHolder extends ViewHolder {
    public SenderPositionViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void setMessage(final Message message) {
        super.setMessage(message);
        TextView messageContentRight = getView(R.id.message_content_right);
        // The shown address comes from the message's content map at half icon scale, while the tap
        // reads "address" through getValue.
        messageContentRight.setText(TextUtil.generIcon(mContext, StrUtils.o2s(message.getContent().get("address")), 0.5));
        String headImg = "";
        if (getContact() != null) {
            headImg = getContact().getEmp_head_img();
        }
        ImageView imageView = getView(R.id.img_con_right);
        // An emp_sex of "2" picks the woman placeholder; anything else, or no contact, uses the
        // man placeholder.
        if (getContact() != null && "2".equals(getContact().getEmp_sex())) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman ,headImg,  imageView);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man ,headImg,  imageView);
        }
        // The fail icon and the sending bar each show only for their own state string.
        setVisibleOrIn(R.id.img_icon_right_send_flag, "msg_send_state_fail".equals(message.getSendState()));
        setVisibleOrIn(R.id.message_sender_state_bar, "msg_send_state_ing".equals(message.getSendState()));
        // The listener sits on the whole cell view, so any tap in the row opens the map.
        mConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowPositionActivity.class);
                intent.putExtra("longitude", StrUtils.o2s(message.getValue("longitude")));
                intent.putExtra("latitude", StrUtils.o2s(message.getValue("latitude")));
                intent.putExtra("maptype", StrUtils.o2s(message.getValue("maptype")));
                intent.putExtra("address", StrUtils.o2s(message.getValue("address")));
                // Android requires this flag when startActivity is called from a context that is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }
    /**
     * Inflates without attaching, so the list places the view itself.
     */
    public static SenderPositionViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId){
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        SenderPositionViewHolder holder = new SenderPositionViewHolder(context, itemView);
        return holder;
    }
}
