/*
 * Binds the home-page application card: a title, an icon, a link that switches the main activity's
 * page, and a paged, draggable grid of applications with a row of page dots. Grid entries may be
 * PublicAccount objects or raw maps, and a click turns either kind into a PublicAccount and hands
 * it to PubJumpUtils. The dots are rebuilt at bind time and each time paging settles. A token
 * request posts its outcome to mHandler, which opens a web page on success or shows a toast on
 * failure.
 */
package eamp.cc.com.eamp.ui.adapter.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.eamp.cc.base.ui.basic.BaseActivity;
import core.eamp.cc.base.ui.views.DraggableGridViewPager;
import core.eamp.cc.base.utils.GlideUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.contact.db.entity.PublicAccount;

import eamp.cc.com.eamp.R;
import eamp.cc.com.eamp.listener.OnClickAvoidForceListener;
import eamp.cc.com.eamp.ui.activity.main.MainActivity;
import eamp.cc.com.eamp.ui.activity.webview.EampWebActivity;
import eamp.cc.com.eamp.ui.adapter.ListViewAdapter;
import eamp.cc.com.eamp.ui.utils.PubJumpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationViewHolder extends CardViewHolder {
    /**
     * Message codes passed from the token callback to mHandler; ERR is OK + 1, so the two codes
     * never collide.
     */
    private static final int GET_TOKEN_OK = 10000;
    private static final int GET_TOKEN_ERR = GET_TOKEN_OK + 1;
    public ApplicationViewHolder(Context mContext, View itemView) {
        super(mContext, itemView);
    }

    public static ApplicationViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId){
        View itemV = LayoutInflater.from(context).inflate(layoutId
                , parent, false);
        return new ApplicationViewHolder(context,itemV);
    }
    /**
     * Reads "title" and "list" from the card map, and the map must be a HashMap because of the
     * cast below.
     */
    public void setValue(final CardViewHolder holder, Map<String,Object> map) {
        setText(R.id.title,StrUtils.o2s(map.get("title")));
        setImageResource(R.id.iv_image,R.drawable.new_home_application);
        HashMap<String,Object> map2= (HashMap<String, Object>) map;
        final List<Object> list = (List<Object>) map2.get("list");
        setOnClickListener(R.id.tv_all, new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The page switch happens only when the hosting context is a MainActivity, and
                // other hosts ignore the click.
                if(mContext instanceof MainActivity){
                    MainActivity mainActivity = (MainActivity)mContext;
                    mainActivity.switchPage(4);
                }
            }
        });
        if(list!=null){
            final DraggableGridViewPager mDraggableGridViewPager = (DraggableGridViewPager) holder.getView(R.id.recycler_view);
            // Five columns with one or two rows give pages of 5 or 10 cells; for example, 7 apps
            // get 2 rows. refreshBottomBar counts 10 per page, which matches the two-row case that
            // shows dots.
            mDraggableGridViewPager.setColCount(5);
            final LinearLayout appbottomIndex = (LinearLayout) holder.getView(R.id.appbottom_index);
            mDraggableGridViewPager.setRowCount(list.size()>5?2:1);
            // Draws the dots for page 0 on every bind, because the pager starts from its first
            // page.
            refreshBottomBar(0,appbottomIndex,list.size());
            ListViewAdapter gridAdapter = new ListViewAdapter<PublicAccount>(mContext, R.layout.recyclerview_item_home_head_grid) {
                @Override
                public void convert(int i, View view, PublicAccount publicAccount) {
                    TextView textView = view.findViewById(R.id.homeAppTitle);
                    textView.setText(publicAccount.getAppName());
                    ImageView appImage = (ImageView) view.findViewById(R.id.homeAppImg);
                    TextView homeAppRemind = (TextView) view.findViewById(R.id.homeAppRemind);
                    // The unread value may arrive as a decimal string, so text from the dot on is
                    // cut before parsing. For example, "12.0" gives 12, and "150.0" gives 150,
                    // shown as "99+". A value that fails to parse leaves 0, which hides the badge.
                    String unread = StrUtils.o2s(publicAccount.getValue("unread"));
                    if (!StrUtils.isBlank(unread)) {
                        // The check uses > 0 rather than >= 0, so a string such as ".5" keeps its
                        // dot, fails to parse and counts as 0.
                        if (unread.indexOf(".") > 0) {
                            unread = unread.substring(0, unread.indexOf("."));
                        }
                        int unReadNum = 0;
                        try {
                            unReadNum = Integer.valueOf(unread);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        homeAppRemind.setVisibility(unReadNum>0?View.VISIBLE:View.GONE);
                        homeAppRemind.setText(unReadNum>99?"99+":unReadNum+"");
                    } else {
                        homeAppRemind.setVisibility(View.GONE);
                    }
                    GlideUtil.getInstance().loadImage(ApplicationViewHolder.this.mContext, R.drawable.icon_default_work, publicAccount.getHeadImg(), appImage);
                }
            };
            // The click position is used directly as an index into the same list given to the
            // adapter.
            mDraggableGridViewPager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AppClick(list.get(i));
                }
            });
            mDraggableGridViewPager.setOnPageChangeListener(new DraggableGridViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // The dots are rebuilt only when the scroll state returns to 0, using the
                    // pager's current page, rather than on every scroll callback.
                    if (state == 0) {
                        refreshBottomBar(mDraggableGridViewPager.getCurrentItem(),appbottomIndex,list.size());
                    }

                }
            });
            // The list is set on the adapter before the adapter is attached to the pager.
            gridAdapter.setList(list);
            mDraggableGridViewPager.setAdapter(gridAdapter);
        }
    }
    /**
     * A Map entry is copied field by field under renamed keys: mobileAppType becomes appType,
     * indexUrl becomes url and indexNo becomes sort. Its otherInfo comes from a PublicAccount
     * built from the whole map. Any other entry is cast directly, so it must be a PublicAccount.
     */
    private PublicAccount getLoginApp(Object clickAppInfo) {
        PublicAccount clickAppp;
        if (clickAppInfo instanceof Map) {
            clickAppp = new PublicAccount();
            Map<String, Object> obj = (Map<String, Object>) clickAppInfo;
            clickAppp.appId = StrUtils.o2s(obj.get("appId"));
            clickAppp.appName = StrUtils.o2s(obj.get("appName"));
            clickAppp.type = StrUtils.o2s(obj.get("type"));
            clickAppp.headImg = StrUtils.o2s(obj.get("headImg"));
            clickAppp.appType = StrUtils.o2s(obj.get("mobileAppType"));
            clickAppp.url = StrUtils.o2s(obj.get("indexUrl"));
            // indexNo is parsed as a double and then truncated, so "3.0" gives 3. Text that Double
            // cannot parse throws NumberFormatException.
            clickAppp.sort = new Double(StrUtils.o2s(obj.get("indexNo"))).longValue();
            clickAppp.otherInfo = new PublicAccount(obj).otherInfo;
        } else {
            clickAppp = (PublicAccount) clickAppInfo;
        }
        return clickAppp;
    }
    private void AppClick(Object clickAppInfo) {
        PublicAccount clickAppp = getLoginApp(clickAppInfo);
        PubJumpUtils.pubJumpTo(mContext, clickAppp);
    }
    /**
     * Dots are shown only for more than 10 entries, one per page of 10, rounded up: 23 entries
     * give 3 dots and 20 give 2. Old dots are removed first, so repeated calls never stack them.
     */
    public void refreshBottomBar(int currentPage,LinearLayout appbottomIndex,int imagelistSize) {
        if (imagelistSize > 10) {
            appbottomIndex.setVisibility(View.VISIBLE);
            appbottomIndex.removeAllViews();
            int nu;
            if (imagelistSize % 10 == 0)
                nu = imagelistSize / 10;
            else {
                nu = imagelistSize / 10 + 1;
            }
            for (int i = 0; i < nu; i++) {
                ImageView imageView = null;
                try {
                    // A dot is created only with a non-null context, and a dot that cannot be
                    // created is skipped.
                    if (mContext != null) {
                        imageView = new ImageView(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (imageView != null) {
                    // These params are placeholders, replaced in both branches below.
                    imageView.setLayoutParams(new AbsListView.LayoutParams(8, 8));
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    //判断时选中还是没选中欲添加不同的资源图片
                    if (currentPage == i) {
                        // The selected dot is 20 px and an unselected one is 18 px, both with a 20
                        // px right margin and centred vertically.
                        imageView.setBackgroundResource(R.drawable.home_page_indicate_blue);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
                        layoutParams.rightMargin = 20;
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        imageView.setLayoutParams(layoutParams);
                    } else {
                        imageView.setBackgroundResource(R.drawable.home_page_indicate_gray);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(18, 18);
                        layoutParams.rightMargin = 20;
                        layoutParams.gravity = Gravity.CENTER_VERTICAL;
                        imageView.setLayoutParams(layoutParams);
                    }
                    appbottomIndex.addView(imageView);
                }
            }
        } else {
            appbottomIndex.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a progress dialog and sends the app's CHANNEL_ID to the "getToken" service. On reply,
     * the token is appended to the app's url, so a url ending in "token=" followed by token "abc"
     * ends in "token=abc". On success the message carries that map; on failure it carries a text
     * that the ERR branch does not read.
     */
    private void getToken(final PublicAccount clickAppp){
        ((BaseActivity) mContext).showProgress("正在跳转...");
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("CHANNEL_ID",clickAppp.getValue("CHANNEL_ID"));
        ServerEngine.serverCall("getToken", param, new ServerCallback() {
            @Override
            public boolean serverCallback(String service_key, Map<String, Object> result, boolean success, int code, String message, Map<String, Object> request_params) {
                // A null result posts a bare ERR message with no payload.
                if(result!=null){
                    Message msg = Message.obtain();
                    msg.what=success?GET_TOKEN_OK:GET_TOKEN_ERR;
                    result.put("url",clickAppp.getUrl()+result.get("token"));
                    result.put("title",clickAppp.getAppName());
                    result.put("appId",clickAppp.getAppId());
                    msg.obj=success?result:"鉴权失败：" + message;
                    mHandler.sendMessage(msg);
                }else{
                    mHandler.sendEmptyMessage(GET_TOKEN_ERR);
                }
                return false;
            }
            });
    }
    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * this holder. handleMessage therefore runs there, whatever thread serverCallback runs on.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case GET_TOKEN_OK:
                    ((BaseActivity) mContext).closeProgress();
                    // The cast holds because the code sends OK only on success, with the result
                    // map as obj.
                    Map<String,Object> map = (Map<String,Object>) msg.obj;
                    Intent intent = new Intent(mContext, EampWebActivity.class);
                    intent.putExtra("url", StrUtils.o2s(map.get("url")));
                    intent.putExtra("title", StrUtils.o2s(map.get("title")));
                    // The extra key is "apppId" as written, and the receiving activity must read
                    // that exact key.
                    intent.putExtra("apppId",StrUtils.o2s(map.get("appId")));
                    mContext.startActivity(intent);
                    break;
                case GET_TOKEN_ERR:
                    ToastManager.getInstance(mContext).showToast("获取Token失败");
                break;
            }
        }
    };
}
