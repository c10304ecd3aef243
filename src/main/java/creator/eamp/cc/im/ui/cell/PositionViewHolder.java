/*
 * Binds an incoming location message. The address text is passed through TextUtil.generIcon into
 * the left text view, and the sender name and avatar are resolved with the same lookup chain as
 * the picture cell. An avatar click opens either a public app detail page or a user page,
 * depending on the session type read from the database. A click on the whole row opens
 * ShowPositionActivity with the stored coordinates, map type and address.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.content.Intent;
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
import creator.eamp.cc.im.ui.controller.ShowPositionActivity;
import creator.eamp.cc.im.utils.TextUtil;

public class PositionViewHolder extends ViewHolder {

    public PositionViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public static PositionViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        PositionViewHolder holder = new PositionViewHolder(context, itemView);
        return holder;
    }

    @Override
    public void setMessage(final Message message) {
        super.setMessage(message);

        TextView messageContentRight = (TextView) getView(R.id.message_text_left);
        // The address is read from the message content map and converted by TextUtil.generIcon
        // before display.
        messageContentRight.setText(TextUtil.generIcon(mContext, StrUtils.o2s(message.getContent().get("address")), 0.5));
        setHeadName();
    }

    private void setHeadName() {
        // The sender name label is passed true only for p2p sessions.
        setGoneOrVi(R.id.text_icon_left_name, message.getSession().getSessionType().equals("p2p"));
        String name = "";
        String headImg = "";
        // Lookup order is contact, then public account, then public app, each by sender id. With
        // no match, the name is a fixed fallback and the avatar url stays empty.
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
                }

            }

        }
        setText(R.id.text_icon_left_name, name);
        ImageView imageView = (ImageView) getView(R.id.msg_img_icon_left);
        // A contact sex value of "2" selects the woman placeholder. All other cases, non-contacts
        // included, use the man placeholder.
        if (getContact() != null && "2".equals(getContact().getEmp_sex())) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman, headImg, imageView);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, headImg, imageView);
        }

        // This listener is set for every sender, contact or not. The click does nothing when there
        // is no session id or no stored session.
        imageView.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (message != null && !StrUtils.isBlank(message.getSessionId())) {
                    MessageSession session = SessionDaoHelper.querySessionById(message.getSessionId());
                    if (session != null) {
                        Intent intent = new Intent();
                        // Notification sessions open the public app detail page keyed by
                        // sessionId. Any other type opens the user page keyed by the sender id.
                        // Both are named by class name strings.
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

        // mConvertView is used here without a null check, so this holder needs a convert view at
        // bind time.
        mConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowPositionActivity.class);
                // Coordinates, map type and address are all sent as strings through StrUtils.o2s,
                // while type is the int 1. FLAG_ACTIVITY_NEW_TASK lets the start work from a
                // non-Activity context.
                intent.putExtra("type", 1);
                intent.putExtra("longitude", StrUtils.o2s(message.getValue("longitude")));
                intent.putExtra("latitude", StrUtils.o2s(message.getValue("latitude")));
                intent.putExtra("maptype", StrUtils.o2s(message.getValue("maptype")));
                intent.putExtra("address", StrUtils.o2s(message.getValue("address")));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }
}
