/*
 * Binds a notice message to a chat row: the publisher line, the notice text, the send-state flag
 * and progress bar, and two click targets. The read-state label opens NoticeReadStateActivity with
 * the noticeId. A click on the whole row opens NoticeDetailActivity with the text, update time,
 * sender name and noticeId, but only when the sender is found in the local contacts.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.db.dbhelper.ContactDaoHelper;
import creator.eamp.cc.contact.db.entity.Contact;
import creator.eamp.cc.im.R;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.ui.adapter.ViewHolder;
import creator.eamp.cc.im.ui.controller.NoticeDetailActivity;
import creator.eamp.cc.im.ui.controller.NoticeReadStateActivity;

import java.util.Date;

public class NoticeViewHolder extends ViewHolder {

    public NoticeViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public static NoticeViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        NoticeViewHolder holder = new NoticeViewHolder(context, itemView);
        return holder;
    }

    @Override
    public void setMessage(final Message messageMap) {
        super.setMessage(messageMap);
        setPublisher();
        setText(R.id.message_content, StrUtils.o2s(message.getValue("text")));

        // Each call passes true unless the send state equals the given value: the failed state for
        // the flag icon, the in-progress state for the progress bar.
        setGoneOrVi(R.id.img_icon_right_send_flag, !"msg_send_state_fail".equals(message.getSendState()));
        setGoneOrVi(R.id.message_sender_state_bar, !"msg_send_state_ing".equals(message.getSendState()));
        TextView unReaderText = (TextView) getView(R.id.message_unReader);
        unReaderText.setText("查看阅读情况");
        unReaderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(mContext, NoticeReadStateActivity.class);
                intent.putExtra("noticeId", StrUtils.o2s(message.getValue("noticeId")));
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);


            }
        });
        // The row click is only attached when a convert view exists.
        if (mConvertView != null) {
            getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sender is looked up in the contact database at click time, not at bind
                    // time. If no contact is found, the click does nothing.
                    Contact sender = ContactDaoHelper.queryContactById(message.getSenderId());
                    message.getSession();
                    if (sender != null) {
                        String detail = StrUtils.o2s(message.getValue("text"));
                        Date time = message.getUpdate_time();
                        Intent intent = new Intent();
                        intent.putExtra("detail", detail);
                        // The update time is added as a Date, which goes in as a Serializable
                        // extra.
                        intent.putExtra("time", time);
                        intent.putExtra("author", sender.getName());
                        intent.putExtra("noticeId", StrUtils.o2s(message.getValue("noticeId")));
                        intent.setClass(mContext, NoticeDetailActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

    }

    /**
     * Uses the contact's name followed by a publish suffix when getContact returns a contact,
     * otherwise a plain notice title.
     */
    private void setPublisher() {
        if (getContact() != null) {
            setText(R.id.message_sender, getContact().getName() + "发布了一个通知");
        }else{
            setText(R.id.message_sender, "通知");
        }
    }
}
