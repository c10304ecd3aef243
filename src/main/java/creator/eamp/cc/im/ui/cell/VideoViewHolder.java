/*
 * Binds a video message cell. It sizes a rounded thumbnail from the dimensions carried in the
 * message, loads the thumbnail from a local file when one exists or else from the message's
 * fileUrl, shows the duration text and fills in the sender header. The screen width and height are
 * captured once in the constructor and drive the size rules in getLayoutParams. setMessage runs
 * after the base holder has taken the message. The header lookup follows the same order as the
 * unknown-type cell: contact, then public account, then public app, then a placeholder name.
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
import android.widget.TextView;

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
import creator.eamp.cc.im.ui.view.RingProgressBar;
import creator.eamp.cc.im.utils.MediaMetaBitmapManager;
import creator.eamp.cc.im.utils.RoundRectangleImageView;

public class VideoViewHolder extends ViewHolder{

    /**
     * Display size in pixels, read once in the constructor and not refreshed afterwards;
     * getLayoutParams uses both values as its scale and its caps.
     */
    private int screenWidth,screenHeight;
    /**
     * Thumbnail view of the current binding, looked up again and reassigned on every setMessage
     * call.
     */
    public RoundRectangleImageView picImageView;


    public VideoViewHolder(Context context, View convertView) {
        super(context, convertView);

        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);

        screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        screenHeight = metric.heightPixels; 

    }

    public static VideoViewHolder createViewHolder( Context context, ViewGroup parent, int layoutId)
    {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        VideoViewHolder holder = new VideoViewHolder(context, itemView);
        return holder;
    }

    @Override
    public void setMessage(Message messageMap) {
        super.setMessage(messageMap);

        picImageView = getView(R.id.message_imageview_left);
        picImageView.setDirectionType(1);
        picImageView.setDipRadius(5);
        // The size is applied before the image load starts, so the cell already has its final box
        // while the bitmap is pending.
        picImageView.setLayoutParams(getLayoutParams(message,picImageView));
        RingProgressBar view=(RingProgressBar)getView(R.id.text_progress_left);
        TextView view1=(TextView)getView(R.id.dowmload_state_left);
        // Resets the view to the placeholder first, so a reused view does not keep the previous
        // binding's frame while the new load runs.
        picImageView.setImageResource(R.drawable.empty_photo);

        // A non-blank local path from MessageDaoHelper takes priority over the remote fileUrl.
        // Both paths go through the same bitmap manager with the same placeholder.
        String localPath = MessageDaoHelper.getLocalPathIfExist(message);
        if(!StrUtils.isBlank(localPath)){
            MediaMetaBitmapManager.getInstance(mContext).loadImage(localPath,picImageView,R.drawable.empty_photo);
        }else{
            String urlPath = String.valueOf(message.getValue("fileUrl"));
            MediaMetaBitmapManager.getInstance(mContext).loadImage(urlPath,picImageView,R.drawable.empty_photo);
        }

        TextView lengt =(TextView)getView(R.id.video_length);
        // app_length is preferred; length is used only when app_length is blank.
        if(!StrUtils.isBlank(message.getValue("app_length"))){
            lengt.setText(StrUtils.o2s(message.getValue("app_length")));
        }else{
            lengt.setText(StrUtils.o2s(message.getValue("length")));
        }
        setHeadName();
    }

    private void setHeadName(){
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
        if(getContact() != null && "2".equals(getContact().getEmp_sex())){
            GlideUtil.getInstance().loadCircleImage(mContext,R.drawable.default_contact_woman,headIcon, imageView);
        }else{
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, headIcon, imageView);
        }

        if(getContact() != null){
            //对头像的点击监听
            imageView.setOnClickListener(new OnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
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


    /**
     * Derives the thumbnail box from the video dimensions by changing the view's existing
     * LayoutParams and returning them. It uses app_width/app_height when app_width is non-blank,
     * otherwise width/height. If either chosen value is blank, the box is a square of 40% of the
     * screen width. A value below 1 is replaced by 40% of the screen width, and a value that is
     * not a number makes Float.valueOf throw NumberFormatException.
     */
    public ViewGroup.LayoutParams getLayoutParams(Message message ,ImageView picImageView)
    {
        String width;
        String height;
        if(!StrUtils.isBlank(message.getValue("app_width"))){
            width = StrUtils.o2s(message.getValue("app_width"));
            height = StrUtils.o2s(message.getValue("app_height"));
        }else{
            width = StrUtils.o2s(message.getValue("width"));
            height = StrUtils.o2s(message.getValue("height"));
        }
        ViewGroup.LayoutParams para1;
        para1 = picImageView.getLayoutParams();
        if (!StrUtils.isBlank(width) && (!StrUtils.isBlank(height))) {
            float w;
            if( Float.valueOf(width) < 1){
                w = (int)(this.screenWidth * 0.4);
            }else{
                w=Float.valueOf(width);
            }

            float h;
            if(Float.valueOf(height) < 1){
                h = (int) (this.screenWidth * 0.4);
            }else{
                h=Float.valueOf(height);
            }


            // Landscape or square: height is fixed at 40% of the screen width and width follows
            // the aspect ratio. If that width reaches the screen width, width drops to half the
            // screen width and height is rescaled. Example on a 1080-wide screen: 1920x1080 gives
            // height 432 and width 768; 4000x1000 gives width 1728, which is too wide, so it
            // becomes 540x135.
            if(w >= h){
                para1.height=(int)(this.screenWidth * 0.4);
                para1.width=(int)(para1.height * (w/h));
                if(para1.width>=this.screenWidth){
                    para1.width=(int)(this.screenWidth * 0.5);
                    para1.height=(int)(para1.width * (h/w));
                }
            }else{
                // Portrait: width is fixed at 40% of the screen width and height follows the
                // ratio. A height that reaches the screen height is capped at half the screen
                // height, and width is rescaled. Example on a 1080x1920 screen with a 720x1280
                // video: width 432, height 768, which is under 1920, so it is kept.
                if(w < h){
                    para1.width=(int)(this.screenWidth * 0.4);
                    para1.height=(int)(para1.width * (h/w));
                    if(para1.height>=this.screenHeight){
                        para1.height=(int)(this.screenHeight * 0.5);
                        para1.width=(int)(para1.height * (w/h));
                    }
                }
            }

        }else{
            para1.height= (int) (this.screenWidth * 0.4);
            para1.width= (int) (this.screenWidth * 0.4);
        }
        return para1;
    }
}
