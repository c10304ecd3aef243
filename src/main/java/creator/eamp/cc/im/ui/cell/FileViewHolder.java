/*
 * Shows a file message: a bold, underlined tag before the file name, the formatted size, an icon
 * chosen by file suffix, then the sender's name and avatar. The sender comes from the base
 * holder's contact if there is one, otherwise a public account, then a public app looked up by
 * sender id, and finally a fixed placeholder name with an empty image path. Tapping the avatar
 * starts an activity named by string, with the sender id as "userId".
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
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.ui.adapter.ViewHolder;
import creator.eamp.cc.im.utils.TextUtil;

public class FileViewHolder extends ViewHolder {

    public FileViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public static FileViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        FileViewHolder holder = new FileViewHolder(context, itemView);
        return holder;
    }

    @Override

    public void setMessage(Message message) {
        super.setMessage(message);

        TextView fileName = (TextView) getView(R.id.message_text_title);
        String filenameStr = StrUtils.o2s(message.getContent().get("fileName"));
        // The bracketed tag is four characters long, so the spans below cover exactly the tag and
        // not the space or the file name.
        SpannableString spanString = new SpannableString("[文件] " + filenameStr);
        UnderlineSpan span = new UnderlineSpan();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the styling from spreading to text inserted at either
        // edge of the tag.
        spanString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fileName.setText(spanString);
        TextView fileSize = (TextView) getView(R.id.message_text_left);
        // The "fileSize" value must parse as a number after StrUtils.o2s, or Double.valueOf throws
        // NumberFormatException. StrUtils.getFormatSize then turns the number into display text.
        double size = Double.valueOf(StrUtils.o2s(message.getContent().get("fileSize")));
        String sizeStr = StrUtils.getFormatSize(size);
        fileSize.setText(sizeStr);
        // The file icon comes from TextUtil.getAttachIconBySuffix, keyed on the file name.
        int src = TextUtil.getAttachIconBySuffix(filenameStr);
        ImageView file_icon_img = (ImageView) getView(R.id.file_icon_img);
        file_icon_img.setImageResource(src);
        setHeadName();
    }
    private void setHeadName() {
        // Going by the flag's use elsewhere, the name label is hidden for "p2p" sessions and shown
        // for all others.
        setGoneOrVi(R.id.text_icon_left_name, message.getSession().getSessionType().equals("p2p"));
        String headImg;
        String name;
        // Each lookup runs only when the previous one found nothing.
        if (getContact() != null) {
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
        ImageView imageView = (ImageView) getView(R.id.msg_img_icon_left);
        // Only a known contact with sex code "2" can get the female default, so public accounts,
        // public apps and the placeholder always get the male default.
        if (getContact() != null && "2".equals(getContact().getEmp_sex())) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman, headImg, imageView);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, headImg, imageView);
        }
        imageView.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent();
                // Because the activity is named by a string, it only has to exist when the tap
                // happens, not when this module is compiled.
                intent.setClassName(mContext, "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                intent.putExtra("userId", message.getSenderId());
                mContext.startActivity(intent);
            }
        });
    }
}
