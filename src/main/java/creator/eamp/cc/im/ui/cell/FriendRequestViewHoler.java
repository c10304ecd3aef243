/*
 * Shows a friend request message: the requester's avatar, name and explanation taken from the
 * message values, plus an action label whose text, background and colour depend on "requestState".
 * Only a pending request, state "0", makes the label respond. Tapping it then passes a map with
 * "request" set to "1", the message and false to the base holder's child-click listener.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.graphics.Color;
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

import java.util.HashMap;
import java.util.Map;

public class FriendRequestViewHoler extends ViewHolder {
    public FriendRequestViewHoler(Context context, View itemView) {
        super(context, itemView);
    }

    public static FriendRequestViewHoler createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new FriendRequestViewHoler(context, itemView);
    }

    @Override
    public void setMessage(Message messageMap) {
        super.setMessage(messageMap);
        GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, StrUtils.o2s(messageMap.getValue("requestHeadImg")), (ImageView) getView(R.id.im_friend_img));
        ((TextView) getView(R.id.im_friend_name)).setText(StrUtils.o2s(messageMap.getValue("requestName")));
        ((TextView) getView(R.id.im_friend_prompt)).setText(StrUtils.o2s(messageMap.getValue("explain")));
        // Read once per bind and captured by the click listener below, so a tap acts on the state
        // the cell was bound with.
        final String requestState = StrUtils.o2s(messageMap.getValue("requestState"));
        TextView acceptText = (TextView) getView(R.id.im_acccept);

        // States "1", "2" and "3" each get their own status text, while "0" and any unknown value
        // show the same text as a pending request.
        acceptText.setText( "0".equals(requestState) ? "通过" : ("1".equals(requestState) ? "已同意" : ("2".equals(requestState) ? "已拒绝" : ("3".equals(requestState) ? "已忽略" : "通过"))));
        // Only state "0" gets the button background and white text. Every other value, including
        // unknown ones, gets the white colour resource as background and grey text.
        acceptText.setBackgroundResource("0".equals(requestState) ? R.drawable.send_message_btn_bg_selectot : R.color.white);
        acceptText.setTextColor("0".equals(requestState) ? Color.parseColor("#FFFFFF") : Color.parseColor("#a8a8a8"));

        getView(R.id.im_acccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing when the request is not pending or no child listener is set.
                if ("0".equals(requestState) && mOnChildClickListener != null) {
                    final Map<String, Object> params = new HashMap<>();
                    params.put("request", "1");
                    mOnChildClickListener.OnChildClick(params, message, false);
                }
            }
        });

    }

}
