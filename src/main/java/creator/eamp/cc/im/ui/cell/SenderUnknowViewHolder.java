/*
 * Binds an outgoing message of a type no other holder handles. Only the sender's avatar is filled
 * in, with a placeholder chosen by sex. The avatar opens the profile screen only when a contact is
 * attached.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.GlideUtil;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.ui.adapter.ViewHolder;

/**
 * 发出未知消息
 */

public class SenderUnknowViewHolder extends ViewHolder{
    public SenderUnknowViewHolder(Context context, View itemView) {
        super(context,itemView);
    }

    @Override
    public void setMessage(Message messageMap) {
        super.setMessage(messageMap);
        setHeadName();
    }
    /**
     * Uses the msg_img_icon_right view, and the head image stays an empty string when there is no
     * contact.
     */
    private void setHeadName() {
        String headImage = "";
        if (getContact() != null) {
            headImage = getContact().getEmp_head_img();
        }
        ImageView imageView = getView(R.id.msg_img_icon_right);
        // An emp_sex of "2" picks the woman placeholder; any other value, or no contact, uses the
        // man placeholder.
        if (getContact() != null && "2".equals(getContact().getEmp_sex())) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman ,headImage,  imageView);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man ,headImage,  imageView);
        }

        // Unlike the other sender holders, the tap listener is attached only when a contact is
        // present.
        if (getContact() != null) {
            imageView.setOnClickListener(new OnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    Intent intent = new Intent();
                    intent.setClassName(mContext, "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                    intent.putExtra("userId", message.getSenderId());
                    mContext.startActivity(intent);
                }
            });
        }
    }
    /**
     * Inflates without attaching; the list adds the view when it places the holder.
     */
    public static SenderUnknowViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId){
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        SenderUnknowViewHolder holder = new SenderUnknowViewHolder(context, itemView);
        return holder;
    }
}
