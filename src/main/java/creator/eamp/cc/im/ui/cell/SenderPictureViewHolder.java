/*
 * Binds an outgoing picture message into a right-side chat cell. The constructor records the
 * screen size in pixels, and getLayoutParams uses it to size the rounded image view from the width
 * and height stored in the message. setMessage applies that size first. It then loads the picture
 * from a local file when one is found, or from the message's fileUrl otherwise, and sets the
 * send-state indicators and the avatar. Tap and long press both go to the shared child-click
 * listener, told apart only by the boolean flag.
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

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.dbhelper.MessageDaoHelper;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.ui.adapter.ViewHolder;
import creator.eamp.cc.im.utils.RoundRectangleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 发出照片
 */

public class SenderPictureViewHolder extends ViewHolder{
    /**
     * Screen size in pixels, read once per holder; every size getLayoutParams computes is a
     * fraction of these.
     */
    private int screenWidth;
    private int screenHeight;
    public SenderPictureViewHolder(Context context, View itemView) {
        super(context, itemView);
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }

    @Override
    public void setMessage(Message messageMap) {
        super.setMessage(messageMap);
        // The image view is taken from the cell's layout, so the sizing and loading below act on
        // the same view on every bind.
        RoundRectangleImageView picImageView = getView(R.id.message_imageview_right);
        picImageView.setDirectionType(2);
        picImageView.setDipRadius(5);
        // The size is computed before any image load starts, so the picture is drawn into its
        // final box and does not keep the size of the message this recycled view showed before.
        picImageView.setLayoutParams(getLayoutParams(message,picImageView));
        setMySelfHeadName();
        // A non-blank local path means the file is available on the device, so no download is
        // needed.
        String localPath = MessageDaoHelper.getLocalPathIfExist(message);
        if ( !StrUtils.isBlank(localPath)) {
            GlideUtil.getInstance().loadImageLocal(mContext, localPath, picImageView);
        } else {
            // Without a local file, the image comes from the message's fileUrl, and empty_photo is
            // shown until it arrives.
            GlideUtil.getInstance().loadImage(mContext, R.drawable.empty_photo, String.valueOf(message.getValue("fileUrl")), picImageView);
        }
        // The failure icon shows only for the fail state and the progress bar only while sending,
        // so a sent message shows neither.
        setVisibleOrIn(R.id.img_icon_right_send_flag, "msg_send_state_fail".equals(message.getSendState()));
        setVisibleOrIn(R.id.message_sender_state_bar, "msg_send_state_ing".equals(message.getSendState()));

        // Tap and long press send an empty parameter map and this message to the same listener;
        // the last argument is false here and true for a long press.
        picImageView.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                if(mOnChildClickListener != null){
                    Map<String,Object> params = new HashMap();
                    mOnChildClickListener.OnChildClick(params,message,false);
                }
            }
        });
        picImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(mOnChildClickListener != null){
                    Map<String,Object> params = new HashMap();
                    mOnChildClickListener.OnChildClick(params,message,true);
                }
                // Returning true consumes the long press, so the click handler does not also fire.
                return true;
            }
        });

    }
    /**
     * Loads the sender's own avatar and makes it open the profile screen. The head image stays an
     * empty string when no contact is attached.
     */
    private void setMySelfHeadName() {
        String headImg = "";
        if (getContact() != null) {
            headImg = getContact().getEmp_head_img();
        }
        ImageView imageView = getView(R.id.img_con_right);
        // Only an emp_sex of "2" picks the woman placeholder; any other value, or no contact,
        // falls back to the man placeholder.
        if (getContact() != null && "2".equals(getContact().getEmp_sex())) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman ,headImg,  imageView);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man ,headImg,  imageView);
        }

        imageView.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent();
                // The target is resolved by class name when the intent is started, so this module
                // does not import it.
                intent.setClassName(mContext, "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                intent.putExtra("userId", message.getSenderId());
                mContext.startActivity(intent);
            }
        });

    }
    /**
     * Inflates without attaching to the parent, so the list adds the view itself when it places
     * the holder.
     */
    public static SenderPictureViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        SenderPictureViewHolder holder = new SenderPictureViewHolder(context, itemView);
        return holder;
    }
    /**
     * Mutates and returns the view's existing layout params rather than making new ones. app_width
     * and app_height are used when app_width is set, and width and height otherwise. The shorter
     * side gets 40% of the screen width. Example on a 1080-pixel-wide screen: 800x600 gives height
     * 432 and width 576. A 4000x1000 panorama first gives a width of 1728, which is at least 1080,
     * so it is redone as width 540 and height 135.
     */
    public ViewGroup.LayoutParams getLayoutParams(Message message,ImageView picImageView){
        ViewGroup.LayoutParams para1;
        //先获取原有的布局参数
        para1 = picImageView.getLayoutParams();

        String width = "";
        String height = "";
        if(!StrUtils.isBlank(message.getValue("app_width"))){
            width = StrUtils.o2s(message.getValue("app_width"));
            height= StrUtils.o2s(message.getValue("app_height"));
        }else{
            width = StrUtils.o2s(message.getValue("width"));
            height = StrUtils.o2s(message.getValue("height"));
        }

        if(!StrUtils.isBlank(width) && !StrUtils.isBlank(height)){
            //若消息已经携带宽高
            //获取图片的宽高，小于1时使用默认值
            float w = (Float.valueOf(width) < 1.0f)?(int)(screenWidth * 0.4):(Float.valueOf(width));
            float h = (Float.valueOf(height) < 1.0f)?(int)(screenWidth * 0.4):(Float.valueOf(height));
            //宽大于等于高
            if(w >= h){
                para1.height = (int) (screenWidth * 0.4);
                para1.width = (int) (para1.height * (w / h));
                //图片宽大于最大宽度
                if(para1.width >= screenWidth){
                    para1.width = (int) (screenWidth * 0.5);
                    para1.height = (int) (para1.width * (h / w));
                }
            }else if(w < h){
                // Tall picture: the width is fixed and the height follows the ratio. For example,
                // 500x10000 on a 1080x1920 screen gives a height of 8640, so the height becomes
                // 960 and the width 48.
                para1.width = (int) (screenWidth * 0.4);
                //计算出高度
                para1.height = (int) (para1.width * (h / w));
                //图片高大于最大高度
                if(para1.height >= screenHeight){
                    para1.height = (int) (screenHeight * 0.5);
                    para1.width = (int) (para1.height * (w / h));
                }
            }

        }else{
            //否则直接设置图片的尺寸
            para1.height = (int) (screenWidth * 0.4);
            para1.width = (int) (screenWidth * 0.4);
        }
        return para1;
    }
}
