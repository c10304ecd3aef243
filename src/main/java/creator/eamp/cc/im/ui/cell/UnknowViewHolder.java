/*
 * Binds the sender header of a message cell whose content type has no dedicated layout. It fills
 * in the sender's name and round avatar, and for known contacts it makes the avatar open a profile
 * screen. setMessage passes the message to the base holder first and then runs setHeadName, which
 * reads the inherited message field and getContact().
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

public class UnknowViewHolder extends ViewHolder{

    public UnknowViewHolder(Context context, View convertView) {
        super(context, convertView);
    }

    /**
     * Inflates layoutId against parent without attaching it (attachToRoot false), so the list does
     * the attaching, then wraps the view in a new holder.
     */
    public static UnknowViewHolder createViewHolder( Context context, ViewGroup parent, int layoutId){
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        UnknowViewHolder holder = new UnknowViewHolder(context, itemView);
        return holder;
    }


    @Override
    public void setMessage(Message messageMap) {
        super.setMessage(messageMap);

        setHeadName();
    }

    /**
     * Resolves the name and icon in a fixed order: a contact from getContact(), else a public
     * account whose id equals the sender id, else a public app with that id, else a fixed
     * placeholder name with an empty icon path. Example: a sender found only as a public app shows
     * that app's name and head image.
     */
    private void setHeadName(){
        // The name label's visibility follows whether the session type is "p2p", so the message
        // must carry a session with a non-null type.
        setGoneOrVi(R.id.text_icon_left_name, message.getSession().getSessionType().equals("p2p"));

        String headName;
        String headIcon;
        if(getContact() != null){
            headName = getContact().getName();
            headIcon = getContact().getHeadImg();
        }else{
            PublicAccount publicAccount = PublicAccountHelper.getPublicById(message.getSenderId());
            if(publicAccount != null){
                headName = publicAccount.getAppName();
                headIcon = publicAccount.getHeadImg();
            }else{
                PubilcApp pubilcApp = PublicAppHelper.getPublicById(message.getSenderId());
                if(pubilcApp != null){
                    headName = pubilcApp.getAppName();
                    headIcon = pubilcApp.getHeadImg();
                }else{
                    headName = "火星网友";
                    headIcon = "";
                }
            }
        }

        setText(R.id.text_icon_left_name, headName);

        ImageView imageView = getView(R.id.msg_img_icon_left);
        // Only a contact whose Emp_sex value is the String "2" gets the woman drawable as
        // placeholder. Every other case, including public accounts and the placeholder sender,
        // uses the man drawable.
        if(getContact() != null && "2".equals(getContact().getEmp_sex())){
            GlideUtil.getInstance().loadCircleImage(mContext,R.drawable.default_contact_woman,headIcon, imageView);
        }else{
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, headIcon, imageView);
        }

        // The avatar gets a click listener only for contacts; public accounts and unresolved
        // senders get none here.
        if(getContact() != null){
            //对头像的点击监听
            imageView.setOnClickListener(new OnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    // The session is reloaded from the database at click time, and nothing happens
                    // if the message has no session id or no stored session. A "notification"
                    // session opens the public app detail screen keyed by session id; any other
                    // type opens the user screen keyed by sender id.
                    if(message != null && !StrUtils.isBlank(message.getSessionId())){
                        MessageSession session = SessionDaoHelper.querySessionById(message.getSessionId());
                        if(session != null){
                            Intent intent = new Intent();
                            if ("notification".equals(session.getSessionType())){
                                intent.putExtra("sessionId", message.getSessionId());
                                intent.setClassName(mContext, "eamp.cc.com.eamp.ui.activity.im.MyPublicAppDetialActivity");
                            }else {
                                intent.setClassName(mContext, "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                                intent.putExtra("userId", message.getSenderId());
                            }
                            mContext.startActivity(intent);
                        }
                    }
                }
            });

        }
    }
}
