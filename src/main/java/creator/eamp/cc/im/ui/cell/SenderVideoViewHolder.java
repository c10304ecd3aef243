/*
 * Binds an outgoing video message into a chat cell: the sender's own avatar, the clip length, a
 * thumbnail sized to the video's aspect ratio, and the failed and sending indicators. The
 * constructor records the screen size once, and setMessage uses it through getLayoutParams to size
 * the thumbnail before MediaMetaBitmapManager loads it. For length, width and height, keys
 * prefixed with app_ take priority over the plain keys.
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

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.dbhelper.MessageDaoHelper;
import creator.eamp.cc.im.moudle.Message;
import creator.eamp.cc.im.ui.adapter.ViewHolder;
import creator.eamp.cc.im.ui.view.RingProgressBar;
import creator.eamp.cc.im.utils.MediaMetaBitmapManager;
import creator.eamp.cc.im.utils.RoundRectangleImageView;

public class SenderVideoViewHolder extends ViewHolder {
    /**
     * Display size in pixels, captured at construction; getLayoutParams derives every thumbnail
     * dimension from these two values.
     */
    private int screenWidth;
    private int screenHeight;

    private SenderVideoViewHolder(Context context, View itemView) {
        super(context, itemView);
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        wm.getDefaultDisplay().getMetrics(metric);

        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }

    /**
     * The constructor is private, so holders are made only here; the layout is inflated against
     * parent without attaching, which leaves adding it to the list.
     */
    public static SenderVideoViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        SenderVideoViewHolder holder = new SenderVideoViewHolder(context, itemView);
        return holder;
    }

    @Override
    public void setMessage(Message messageMap) {
        super.setMessage(messageMap);
        RoundRectangleImageView picImageView = (RoundRectangleImageView) getView(R.id.message_imageview_right);

        picImageView.setDirectionType(2);
        picImageView.setDipRadius(5);

        RingProgressBar view = getView(R.id.text_progress_right);

        TextView view1 = getView(R.id.dowmload_state_tx);
        setMySelfHeadName();
        TextView length = getView(R.id.video_length);

        // If app_length is not blank it wins; otherwise the plain length key is shown, even when
        // that one is blank too.
        if (!StrUtils.isBlank(message.getValue("app_length"))) {
            length.setText(StrUtils.o2s(message.getValue("app_length")));
        } else {
            length.setText(StrUtils.o2s(message.getValue("length")));
        }
        // The placeholder is set before resizing and loading, so a reused cell does not keep the
        // previous message's thumbnail while the new one loads.
        picImageView.setImageResource(R.drawable.empty_photo);
        picImageView.setLayoutParams(getLayoutParams(message, picImageView));

        // A local copy of the video, when the helper returns one, is preferred over the remote
        // fileUrl as the thumbnail source.
        String localPath = MessageDaoHelper.getLocalPathIfExist(message);

        if (!StrUtils.isBlank(localPath)) {
            MediaMetaBitmapManager.getInstance(mContext).loadImage(localPath, picImageView, R.drawable.empty_photo);
        } else {
            String urlPath = String.valueOf(message.getValue("fileUrl"));
            MediaMetaBitmapManager.getInstance(mContext).loadImage(urlPath, picImageView, R.drawable.empty_photo);
        }

        // 显示发送失败的按钮
        setVisibleOrIn(R.id.img_icon_right_send_flag, "msg_send_state_fail".equals(message.getSendState()));

        // Each indicator depends on an exact string match, so for any other send state both calls
        // receive false.
        setVisibleOrIn(R.id.message_sender_state_bar, "msg_send_state_ing".equals(message.getSendState()));
    }

    /***
     * 设置个人头像
     */
    private void setMySelfHeadName() {
        // Without a contact headImg stays empty and the man placeholder is used; an emp_sex of "2"
        // selects the woman placeholder. Tapping the avatar opens the user page for the message's
        // sender id.
        String headImg = "";
        if (getContact() != null)
            headImg = getContact().getEmp_head_img();
        ImageView imageView = getView(R.id.img_con_right);
        if (getContact() != null && ("2".equals(getContact().getEmp_sex()))) {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_woman, headImg, imageView);
        } else {
            GlideUtil.getInstance().loadCircleImage(mContext, R.drawable.default_contact_man, headImg, imageView);
        }

        imageView.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                Intent intent = new Intent();
                intent.setClassName(mContext, "eamp.cc.com.eamp.ui.activity.im.MySessionUserActivity");
                intent.putExtra("userId", message.getSenderId());
                mContext.startActivity(intent);
            }

        });
    }

    /**
     * Mutates and returns the view's own LayoutParams. If w >= h, height is 0.4 of screen width
     * and width follows w/h, capped at half the screen width. Otherwise width is 0.4 of screen
     * width and height follows h/w, capped at half the screen height. On a 1080x1920 screen, a
     * 1920x1080 video gives 768x432. A 4000x1000 video first gives width 1728, which reaches 1080,
     * so it becomes 540x135.
     */
    public ViewGroup.LayoutParams getLayoutParams(Message message, ImageView picImageView) {
        String width = "";
        String height = "";
        if (!StrUtils.isBlank(message.getValue("app_width"))) {
            width = StrUtils.o2s(message.getValue("app_width"));
            height = StrUtils.o2s(message.getValue("app_height"));
        } else {
            width = StrUtils.o2s(message.getValue("width"));
            height = StrUtils.o2s(message.getValue("height"));
        }

        ViewGroup.LayoutParams para1;
        para1 = picImageView.getLayoutParams();

        // 防止由于服务器端给出的数据不对导致的剧奇怪Bug
        //当图片宽度或者高度小于1像素的时候
        if (!StrUtils.isBlank(width) && !StrUtils.isBlank(height)) {
            float w;
            float h;

            // A value below 1, including zero or negative, is replaced by 0.4 of the screen width,
            // so the ratios below never divide by zero.
            if (Float.valueOf(width) < 1.0f) {
                w = (int) (screenWidth * 0.4);
            } else {
                w = Float.valueOf(width);
            }

            if (Float.valueOf(height) < 1.0f) {
                h = (int) (screenWidth * 0.4);
            } else {
                h = Float.valueOf(height);
            }

            //宽大于等于高
            if (w >= h) {
                // 设置图片的高度为屏幕的0。4倍
                para1.height = (int) (screenWidth * 0.4);
                //设置宽度为根据原图宽高比而生成的新宽度
                para1.width = (int) (para1.height * (w / h));

                //如果新生成的宽度大于屏幕的宽度，则重新设置宽高
                if (para1.width >= screenWidth) {
                    para1.width = (int) (screenWidth * 0.5);
                    para1.height = (int) (para1.width * (h / w));//重新设置
                }
            } else if (w < h) {
                //设置宽度为屏幕宽度的0.4倍
                para1.width = (int) (screenWidth * 0.4);
                //设置高度为根据原高宽比生成的新高度
                para1.height = (int) (para1.width * (h / w));
                //当新高度超过屏幕高度时重新设置高宽
                if (para1.height >= screenHeight) {
                    para1.height = (int) (screenHeight * 0.5);
                    para1.width = (int) (para1.height * (w / h));
                }
            }
        } else {
            // If either dimension string is blank, the thumbnail is a square of 0.4 of the screen
            // width, for example 432x432 on a 1080-wide screen.
            para1.height = (int) (screenWidth * 0.4);
            para1.width = (int) (screenWidth * 0.4);
        }
        return para1;
    }

}
