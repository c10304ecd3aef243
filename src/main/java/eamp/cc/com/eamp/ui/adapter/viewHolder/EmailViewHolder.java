/*
 * Binds the home-screen mail card. It fills the header title and icon, then rebuilds the inner
 * list with up to two received-mail rows followed by a send-mail row, and wires clicks that open
 * mail screens. Each path that calls startActivityForResult casts the holder's context to
 * MainActivity and uses request code 1000, so the holder must be built with that activity as its
 * context. Whether a tap opens the mail system screen or the target screen depends on whether the
 * logged-in user's emailAddress value is blank.
 */
package eamp.cc.com.eamp.ui.adapter.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.db.dbhelper.LoginUserHelper;
import creator.eamp.cc.contact.db.entity.LoginUser;
import creator.eamp.cc.email.database.entity.MailReceiver;
import creator.eamp.cc.email.ui.ReciveMailDetailActivity;
import creator.eamp.cc.email.ui.SendMailActivity;
import creator.eamp.cc.email.ui.SystemMailActivity;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.listener.OnClickAvoidForceListener;
import eamp.cc.com.eamp.ui.activity.main.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 邮件的viewholder
 */
public class EmailViewHolder extends CardViewHolder {
    /**
     * Inflates the card layout without attaching it; parent supplies only the layout parameters,
     * and the caller adds the view itself.
     */
    public static EmailViewHolder createViewHolder(Context mContext, ViewGroup parent, int itemLayoutId) {
        View view = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
        return new EmailViewHolder(mContext, view);
    }

    public EmailViewHolder(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public void setValue(CardViewHolder cardViewHolder, Map<String, Object> map) {
        // A null map leaves the card untouched, so it keeps whatever an earlier bind put there.
        if (map == null) return;
        setText(R.id.title, StrUtils.o2s(map.get("title")));
        setImageResource(R.id.iv_image, R.drawable.new_home_email);
        setOnClickListener(R.id.tv_all, new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                //所有邮件
                LoginUser user = LoginUserHelper.getLoginUser(DE.getUserId());
                // With a stored user, the mail system screen gets a HashMap copy of the user's
                // content as a Serializable extra. A blank emailAddress starts the screen for a
                // result with code 1000, and a filled one starts it plainly.
                if (user != null) {
                    String emailAddress = StrUtils.o2s(user.getValue("emailAddress"));
                    Intent intent = new Intent(mContext, SystemMailActivity.class);
                    intent.putExtra("emailConfig", new HashMap(user.getContent()));
                    intent.putExtra("is139Mail", false);
                    if (StrUtils.isBlank(emailAddress)) {
                        ((MainActivity) mContext).startActivityForResult(intent, 1000);
                    } else {
                        mContext.startActivity(intent);
                    }
                } else {
                    // Without a stored user, the same screen opens for a result but gets no
                    // emailConfig extra.
                    Intent intent = new Intent(mContext, SystemMailActivity.class);
                    intent.putExtra("is139Mail", false);
                    ((MainActivity) mContext).startActivityForResult(intent, 1000);
                }
            }
        });

        // Removes the rows from an earlier setValue call, so a repeated bind does not stack a
        // second set of rows.
        LinearLayout ll_list = (LinearLayout) cardViewHolder.getView(R.id.innerView);
        if (ll_list.getChildCount() > 0) {
            ll_list.removeAllViews();
        }

        List<Object> list = (List) map.get("list");
        //收件邮箱
        if (list != null && list.size() > 0) {
            // Caps the rows at two: a list of five mails shows two rows, and a list of one shows
            // one.
            int size = list.size() > 2 ? 2 : list.size();
            for (int i = 0; i < size; i++) {
                View view = View.inflate(mContext, R.layout.item_new_home_email, null);
                TextView send_user_name = view.findViewById(R.id.send_user_name);  //发件人
                TextView send_time = view.findViewById(R.id.send_time);        //发件时间
                TextView mail_title = view.findViewById(R.id.mail_title);      //邮件主题
                View is_has_attach = view.findViewById(R.id.is_has_attach);   //有没有附件
                View is_read_mail = view.findViewById(R.id.is_read_mail);     //是否读过

                // Every list element must be a MailReceiver, because any other type fails this
                // cast.
                MailReceiver mailReceiver = (MailReceiver) list.get(i);
                send_user_name.setText(mailReceiver.send_user_name);
                send_time.setText(mailReceiver.getSend_date());
                mail_title.setText(mailReceiver.getMail_subject());
                // The attachment mark shows only when is_attachment is "1". The unread mark is
                // hidden only when is_read is "1", and INVISIBLE keeps its space in the row.
                is_has_attach.setVisibility("1".equals(mailReceiver.is_attachment) ? View.VISIBLE : View.INVISIBLE);
                is_read_mail.setVisibility("1".equals(mailReceiver.is_read) ? View.INVISIBLE : View.VISIBLE);
                //添加点击事件
                view.setOnClickListener(new OnClickAvoidForceListener() {
                    @Override
                    public void onClickAvoidForce(View v) {
                        // Opens the mail detail for the inbox. String.valueOf turns each value
                        // into text, so an object-typed null arrives as the string "null".
                        Intent intent = new Intent();
                        intent.putExtra("mail_id", String.valueOf(mailReceiver.getMail_uiid()));
                        intent.putExtra("send_address", String.valueOf(mailReceiver.getSend_user_address()));
                        intent.putExtra("title", String.valueOf(mailReceiver.getMail_subject()));
                        intent.putExtra("time", String.valueOf(mailReceiver.getSend_date()));
                        intent.putExtra("isOpen", String.valueOf(mailReceiver.getIs_open_mail()));
                        intent.putExtra("folderType", "INBOX");
                        intent.putExtra("is139Mail", false);
                        intent.setClass(mContext, ReciveMailDetailActivity.class);
                        ((MainActivity) mContext).startActivityForResult(intent, 1000);
                    }
                });
                ll_list.addView(view);
            }
        }

        //发邮件
        View view = View.inflate(mContext, R.layout.item_new_home_email_send, null);
        // The send-mail row is appended after the mail rows on every bind, even when the list is
        // empty or null.
        View viewById = view.findViewById(R.id.ll_click);
        viewById.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                //跳转到写邮件界面
                String address = "";
                // Reads the login info through queryCurrentLoginInfo, not the getLoginUser lookup
                // used by the header link; a missing record leaves the address empty.
                LoginUser loginInfo = LoginUserHelper.queryCurrentLoginInfo(DE.getUserId());
                if (loginInfo != null) {
                    address = StrUtils.o2s(loginInfo.getValue("emailAddress"));
                }
                // A blank address sends the tap to the mail system screen for a result. Otherwise
                // the compose screen opens with sendEmailType set to sendNewEmail.
                if (StrUtils.isBlank(address)) {
                    //邮箱系统
                    Intent intent = new Intent(mContext, SystemMailActivity.class);
                    intent.putExtra("is139Mail", false);
                    ((MainActivity) mContext).startActivityForResult(intent, 1000);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("sendEmailType", "sendNewEmail");
                    intent.putExtra("is139Mail", false);
                    intent.setClass(mContext, SendMailActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        ll_list.addView(view);
    }
}
