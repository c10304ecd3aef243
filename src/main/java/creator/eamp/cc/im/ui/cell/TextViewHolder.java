/*
 * Binds an incoming text message and, when its text is a URL, a link preview. setMessage converts
 * emoji codes, renders the text with icons, and for a URL shows the preview area and hands this
 * holder and its position to UrltxtParseLoader. The loader's results come back through the
 * ListItem callbacks: bindData turns the text into a bold, underlined link label with title and
 * description, and onLoadFail hides the preview area.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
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

import creator.eamp.cc.contact.db.dbhelper.PublicAccountHelper;
import creator.eamp.cc.contact.db.dbhelper.PublicAppHelper;
import creator.eamp.cc.contact.db.entity.PubilcApp;
import creator.eamp.cc.contact.db.entity.PublicAccount;
import creator.eamp.cc.im.R;
import creator.eamp.cc.im.dbhelper.SessionDaoHelper;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.moudle.MessageSession;
import creator.eamp.cc.im.ui.adapter.ViewHolder;
import creator.eamp.cc.im.ui.adapter.asyncItemLoader.UrltxtParseLoader;
import creator.eamp.cc.im.utils.TextUtil;
import creator.eamp.cc.im.utils.cellayncloader.ListItem;
import creator.eamp.cc.im.utils.emoji.EmojiParser;

import java.util.Map;

public class TextViewHolder extends ViewHolder implements ListItem<Map> {

    public TextViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public static TextViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        TextViewHolder holder = new TextViewHolder(context, itemView);
        return holder;
    }

    /**
     * Not an override of setMessage(Message); the caller must pass the position and a loader,
     * since the URL case calls loader.load without a null check.
     */
    public void setMessage(final Message messageMap, final int postion, final UrltxtParseLoader loader) {
        super.setMessage(messageMap);
        String text = StrUtils.o2s(message.getContent().get("text"));
        // Emoji codes are converted before the URL check, so the check sees the converted text.
        text = EmojiParser.demojizedText(text);
        ((TextView) getView(R.id.message_text_left)).setText(TextUtil.generIcon(mContext, text, 0.5));
        // The preview area is shown exactly when the text is a URL, and only then are the text,
        // position and this holder passed to the loader.
        getView(R.id.message_text_right_left_parser).setVisibility(StrUtils.isUrl(text) ? View.VISIBLE : View.GONE);
        if (StrUtils.isUrl(text)) {
            loader.load(text, postion, this, text);
        }
        setHeadName();
    }

    private void setHeadName() {
        //处理点对点时隐藏名称
        setGoneOrVi(R.id.text_icon_left_name, message.getSession().getSessionType().equals("p2p"));

        String name = "";
        String headImg = "";
        //设置姓名图像
        if (getContact() != null) {
            // Lookup order: the contact, then the public account, then the public app for the
            // sender id, then a fixed placeholder name with an empty image.
            name = getContact().getName();
            headImg = getContact().getHeadImg();

        } else {
            PublicAccount publicAccount = PublicAccountHelper.getPublicById(message.getSenderId());
            if (publicAccount != null) {
                name = publicAccount.getAppName();
                headImg = publicAccount.getHeadImg();
            } else {
                PubilcApp pubilcApp = PublicAppHelper.getPublicById(message.getSenderId());
                if (pubilcApp != null) {
                    name = pubilcApp.getAppName();
                    headImg = pubilcApp.getHeadImg();
                } else {
                    name = "火星网友";
                    headImg = "";
                }
            }
        }

        setText(R.id.text_icon_left_name, name);

        ImageView imageView = getView(R.id.msg_img_icon_left);

        // An emp_sex of "2" picks the woman placeholder; any other value, or a missing contact,
        // picks the man placeholder.
        if (getContact() != null && ("2".equals(getContact().getEmp_sex()))) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman, headImg, imageView);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, headImg, imageView);
        }

        // The listener is set whatever the sender source; a tap does nothing unless the message
        // has a session id and that session is found.
        imageView.setOnClickListener(new OnClickAvoidForceListener() {

            @Override
            public void onClickAvoidForce(View v) {

                if (message != null && !StrUtils.isBlank(message.getSessionId())) {
                    MessageSession session = SessionDaoHelper.querySessionById(message.getSessionId());
                    if (session != null) {
                        Intent intent = new Intent();
                        // Notification sessions open the public app detail page with the session
                        // id; other session types open the sender's user page.
                        if ("notification".equals(session.getSessionType())) {
                            intent.putExtra("sessionId", message.getSessionId());
                            intent.setClassName(mContext, "eamp.cc.com.eamp.ui.activity.im.MyPublicAppDetialActivity");
                        } else {
                            intent.setClassName(mContext, "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                            intent.putExtra("userId", message.getSenderId());
                        }
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void bindData(Map data) {
        // Expects the loader's result map to hold a nested map under data, with title and
        // description entries.
        Map dataa = (Map) data.get("data");
        String tset = StrUtils.o2s(dataa.get("title"));
        String description = StrUtils.o2s(dataa.get("description"));

        // This overwrites the message text set in setMessage with the link label and title.
        TextView messageContentRight = getView(R.id.message_text_left);
        TextView messageContentSubRight = getView(R.id.message_content_sub_left);

        // The span range 0 to 4 covers exactly the four characters of the bracketed label, leaving
        // the space and the title plain.
        SpannableString spanString = new SpannableString("[链接] " + tset);
        UnderlineSpan span = new UnderlineSpan();
        spanString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageContentRight.setText(spanString);
        // A blank description hides the sub line, but its text is still set.
        messageContentSubRight.setVisibility(StrUtils.isBlank(description) ? View.GONE : View.VISIBLE);
        messageContentSubRight.setText(description);
    }

    @Override
    public void onLoadFail() {
        // On failure only the preview area is hidden; the message text set in setMessage stays as
        // it was.
        getView(R.id.message_text_right_left_parser).setVisibility(View.GONE);
    }
}
