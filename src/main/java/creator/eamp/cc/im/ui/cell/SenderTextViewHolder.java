/*
 * Binds an outgoing text message. setMessage takes a list position and a URL-parsing loader in
 * addition to the message, so it overloads the base method rather than overriding it. It converts
 * emoji aliases, renders the text, and sets the avatar and send state. When the text is a URL, it
 * shows the link-preview area and asks the loader to fetch it. The holder itself is the loader's
 * ListItem callback: bindData replaces the main text with a link title and description, and
 * onLoadFail hides the preview area.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.ui.adapter.ViewHolder;
import creator.eamp.cc.im.ui.adapter.asyncItemLoader.UrltxtParseLoader;
import creator.eamp.cc.im.utils.TextUtil;
import creator.eamp.cc.im.utils.cellayncloader.ListItem;
import creator.eamp.cc.im.utils.emoji.EmojiParser;

import java.util.Map;

/**
 * 发出文本
 */

public class SenderTextViewHolder extends ViewHolder implements ListItem<Map> {
    public SenderTextViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public void setMessage(Message message, int postion, UrltxtParseLoader loader) {
        // The base single-argument setMessage runs first, and this method fills the holder's views
        // from the same message.
        super.setMessage(message);
        TextView messageContentRight = getView(R.id.message_content_right);
        String textttt = StrUtils.o2s(message.getContent().get("text"));
        // Emoji aliases are turned back into emoji characters before rendering, so the URL test
        // below sees the converted string.
        textttt = EmojiParser.demojizedText(textttt);
        messageContentRight.setText(TextUtil.generIcon(mContext, textttt, 0.5));
        String headImg = "";
        if (getContact() != null) {
            headImg = getContact().getEmp_head_img();
        }
        ImageView imageView = getView(R.id.img_con_right);
        if (getContact() != null && "2".equals(getContact().getEmp_sex())) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman ,headImg,  imageView);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man ,headImg,  imageView);
        }
        boolean textShow = false;
        if (StrUtils.isUrl(textttt)) textShow = true;
        // Visibility is set on every bind, so a recycled cell that last showed a link has its
        // preview hidden when the new text is not a URL.
        getView(R.id.message_text_right_url_parser).setVisibility(textShow ? View.VISIBLE : View.GONE);
        if (StrUtils.isUrl(textttt))
            loader.load(textttt, postion, this, textttt);
        setVisibleOrIn(R.id.img_icon_right_send_flag, "msg_send_state_fail".equals(message.getSendState()));
        setVisibleOrIn(R.id.message_sender_state_bar, "msg_send_state_ing".equals(message.getSendState()));
        // The avatar tap reads getMessage() when it fires, so it uses the message bound at that
        // time.
        imageView.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent();
                intent.setClassName(mContext, "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                intent.putExtra("userId", getMessage().getSenderId());
                mContext.startActivity(intent);
            }
        });
    }
    public static SenderTextViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        SenderTextViewHolder holder = new SenderTextViewHolder(context, itemView);
        return holder;
    }

    @Override
    public void bindData(Map data) {
        Map dataa = (Map) data.get("data");
        String tset = StrUtils.o2s(dataa.get("title"));
        String description = StrUtils.o2s(dataa.get("description"));
        TextView messageContentRight = getView(R.id.message_content_right);
        TextView messageContentSubRight = getView(R.id.message_content_sub_right);

        // The prefix "[链接]" is four characters, so the spans from 0 to 4 cover exactly that
        // prefix. For the title "Docs", the text is "[链接] Docs" with "[链接]" bold and underlined.
        SpannableString spanString = new SpannableString("[链接] " + tset);
        UnderlineSpan span = new UnderlineSpan();
        spanString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageContentRight.setText(spanString);
        // A blank description hides the sub line; a non-blank one shows it below the title.
        messageContentSubRight.setVisibility(StrUtils.isBlank(description)?View.GONE:View.VISIBLE);
        messageContentSubRight.setText(description);
    }

    @Override
    public void onLoadFail() {
        // On failure, only the preview area is hidden, and the main line keeps the rendered URL
        // text.
        getView(R.id.message_text_right_url_parser).setVisibility(View.GONE);
    }
}
