/*
 * Binds an outgoing file message: the file name with an underlined bold prefix, the formatted file
 * size, an icon chosen from the file name's suffix, and the sender's avatar. A failure flag and a
 * progress bar are driven by the message's send state.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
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
import creator.eamp.cc.im.utils.TextUtil;

public class SenderFileViewHolder extends ViewHolder {

    public SenderFileViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public static SenderFileViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        SenderFileViewHolder holder = new SenderFileViewHolder(context, itemView);
        return holder;
    }

    @Override
    public void setMessage(final Message message) {
        super.setMessage(message);

        TextView fileName = (TextView) getView(R.id.message_text_title);

        String filenameStr =  StrUtils.o2s(message.getContent().get("fileName"));

        // The span range 0 to 4 covers exactly the four characters of the bracketed prefix, so the
        // space and the file name keep the normal style.
        SpannableString spanString = new SpannableString("[文件] " + filenameStr);
        UnderlineSpan span = new UnderlineSpan();
        spanString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置加粗显示
        spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fileName.setText(spanString);


        TextView fileSize = (TextView) getView(R.id.message_content_right);
        // fileSize must hold a number, because a non-numeric value makes Double.valueOf throw
        // NumberFormatException. The parsed value is formatted by StrUtils.getFormatSize.
        double size  = Double.valueOf( StrUtils.o2s(message.getContent().get("fileSize")));
        String sizeStr =  StrUtils.getFormatSize(size);
        fileSize.setText(sizeStr);

        // The icon resource is picked by TextUtil from the suffix of the file name.
        int src = TextUtil.getAttachIconBySuffix(filenameStr);

        ImageView  file_icon_img = (ImageView) getView(R.id.file_icon_img);
        file_icon_img.setImageResource(src);

        String headImg = "";
        // The avatar url comes from the contact's emp head image field. Without a contact it is
        // empty.
        if (getContact() != null) {
            headImg = getContact().getEmp_head_img();
        } else {
            headImg = "";
        }
        ImageView imageView = (ImageView) getView(R.id.img_con_right);
        // A sex value of "2" selects the woman placeholder; otherwise the man placeholder is used.
        if (getContact() != null && "2".equals(getContact().getEmp_sex())) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman, headImg, imageView);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, headImg, imageView);
        }


        // Each call passes true only when the send state matches: the failed state for the flag,
        // the in-progress state for the bar.
        setVisibleOrIn(R.id.img_icon_right_send_flag,"msg_send_state_fail".equals(message.getSendState() ));
        setVisibleOrIn(R.id.message_sender_state_bar,"msg_send_state_ing".equals(message.getSendState() ));

    }
}
