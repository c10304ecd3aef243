/*
 * Binds an incoming picture message. It sizes a rounded image view from the width and height
 * stored in the message, then shows the picture from a local path when one exists or from its
 * remote URL. It also fills in the sender name and avatar. Screen size is read once in the
 * constructor and reused by getLayoutParams on every bind. Click and long press on the picture
 * both go to mOnChildClickListener with an empty parameter map and differ only in the final flag.
 * The sender name is looked up in order: contact, public account, public app, then a fixed
 * fallback text.
 */
package creator.eamp.cc.im.ui.cell;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import core.eamp.cc.base.ui.listener.OnClickAvoidForceListener;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;

import creator.eamp.cc.contact.db.dbhelper.PublicAccountHelper;
import creator.eamp.cc.contact.db.dbhelper.PublicAppHelper;
import creator.eamp.cc.contact.db.entity.PubilcApp;
import creator.eamp.cc.contact.db.entity.PublicAccount;
import creator.eamp.cc.im.R;
import creator.eamp.cc.im.dbhelper.MessageDaoHelper;
import creator.eamp.cc.im.dbhelper.SessionDaoHelper;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.moudle.MessageSession;
import creator.eamp.cc.im.ui.adapter.ViewHolder;
import creator.eamp.cc.im.utils.RoundRectangleImageView;

import java.util.HashMap;
import java.util.Map;

public class PictureViewHolder extends ViewHolder {


    /**
     * Screen sizes in pixels, set in the constructor and used by getLayoutParams as the base for
     * every size limit.
     */
    private int screenWidth = 0;

    private int screenHeight = 0;

    public PictureViewHolder(Context context, View itemView) {
        super(context, itemView);
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }

    public static PictureViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        PictureViewHolder holder = new PictureViewHolder(context, itemView);
        return holder;
    }

    @Override
    public void setMessage(final Message messageMap) {
        super.setMessage(messageMap);
        // String.valueOf turns a missing fileUrl into the text "null" rather than a null
        // reference.
        String picUrl = String.valueOf(message.getValue("fileUrl"));
        RoundRectangleImageView picImageView = (RoundRectangleImageView) getView(R.id.message_imageview_left);
        picImageView.setDirectionType(1);
        picImageView.setDipRadius(5f);
        // The view's size comes from the message data and is computed before any image is loaded.
        picImageView.setLayoutParams(getLayoutParams(message, picImageView));

        // A file already stored on the device is shown first. Only when no local path is found is
        // the remote URL loaded, with empty_photo as the default image.
        String localPath = MessageDaoHelper.getLocalPathIfExist(message);
        if (!StrUtils.isBlank(localPath)) {
            GlideUtil.getInstance().loadImage(mContext, localPath, picImageView);
        } else {
            GlideUtil.getInstance().loadImage(mContext, R.drawable.empty_photo, picUrl, picImageView);
        }

        picImageView.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if (mOnChildClickListener != null) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    // false marks a normal click. The long-press handler below passes true with
                    // the same empty map.
                    mOnChildClickListener.OnChildClick(params, message, false);
                }
            }
        });

        picImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnChildClickListener != null) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    mOnChildClickListener.OnChildClick(params, message, true);
                }
                // Returning true consumes the event so the normal click does not fire after the long press.
                return true;
            }
        });
        setHeadName();
    }

    private void setHeadName() {
        // The name label is passed true only for p2p sessions.
        setGoneOrVi(R.id.text_icon_left_name, message.getSession().getSessionType().equals("p2p"));
        String name = "";
        String headImg = "";
        // Name and avatar come from the first source that returns a record: contact, then public
        // account, then public app, each looked up by sender id. With no match, the name is a
        // fixed fallback and headImg stays empty.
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
        // Contacts whose sex value is "2" get the woman placeholder. Everyone else, including
        // non-contacts, gets the man placeholder.
        if (getContact() != null && "2".equals(getContact().getEmp_sex())) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman, headImg, imageView);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, headImg, imageView);
        }

        // Avatar clicks are only wired for senders found as contacts.
        if (getContact() != null) {
            imageView.setOnClickListener(new OnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    if (message != null && !StrUtils.isBlank(message.getSessionId())) {
                        // The session is read again from the database at click time. A
                        // notification session opens the public app detail page with sessionId;
                        // any other type opens the user page with the sender id. Both targets are
                        // given as class name strings.
                        MessageSession session = SessionDaoHelper.querySessionById(message.getSessionId());
                        if (session != null) {
                            Intent intent = new Intent();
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
    }


    /**
     * 根据消息中的图片宽高计算图片控件的layoutParams
     */
    public ViewGroup.LayoutParams getLayoutParams(Message message, ImageView imageView) {
        // Writes the size into the view's own layout params object and returns it. A non-blank
        // app_width takes priority and app_height is read with it; otherwise width and height are
        // used. Non-numeric values make Float.valueOf throw NumberFormatException.
        String width  ;
        String height;
        if (!StrUtils.isBlank(message.getValue("app_width"))) {
            width=StrUtils.o2s(message.getValue("app_width" ));
            height= StrUtils.o2s(message.getValue("app_height" ));
        }else{
            width=StrUtils.o2s(message.getValue("width" ));
            height= StrUtils.o2s(message.getValue("height" ));
        }

        ViewGroup.LayoutParams para1 = imageView.getLayoutParams();

        // If either value is blank, the view becomes a square with sides of 0.4 times the screen
        // width.
        if (!StrUtils.isBlank(width) && !StrUtils.isBlank(height) ) {
            float w = 0;
            float h = 0;

            // Values below 1 are replaced by 0.4 times the screen width, for height as well, so h
            // is never zero in the ratios below.
            if (Float.valueOf(width) < 1) {
                w =  (int) (screenWidth * 0.4);
            } else {
                w = Float.valueOf(width);
            }

            if (Float.valueOf(height) < 1) {
                h =  (int) (screenWidth * 0.4);
            } else {
                h = Float.valueOf(height);
            }

            // Landscape or square: height is fixed at 0.4 times the screen width and width follows
            // the aspect ratio. If that width reaches the screen width, width drops to half the
            // screen width and height follows. Example on a 1080 px wide screen: 800x600 gives 432
            // high and 576 wide, while 4000x500 first gives 3456 wide, then 540 wide and 67 high.
            if (w >= h) {
                para1.height =  (int) (screenWidth * 0.4);
                para1.width = (int) (para1.height * (w / h));
                if (para1.width >= screenWidth){
                    para1.width =   (int) (screenWidth * 0.5);
                    para1.height = (int) (para1.width * (h / w));
                }
            } else if (w < h) {
                para1.width =  (int) (screenWidth * 0.4);
                para1.height = (int) (para1.width * (h / w));
                if (para1.height >= screenHeight){
                    para1.height =  (int) (screenHeight * 0.5);
                    para1.width = (int) (para1.height * (w / h));
                }
            }

        } else {
            para1.height =  (int) (screenWidth * 0.4);
            para1.width =   (int) (screenWidth * 0.4);
        }
        return para1;

    }
}
