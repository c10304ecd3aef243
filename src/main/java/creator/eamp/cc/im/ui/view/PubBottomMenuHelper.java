/*
 * Builds and drives a server-defined menu bar shown at the bottom of notification chat sessions.
 * The constructor stores the views, prepares the slide animations, and creates the grid and the
 * popup list. It then fetches the menu for the session's opposite id. The fetch result replaces
 * the top-level list and shows the switch view. An item of type url opens a web page, an item of
 * type expand toggles a popup of its children above itself, and an item of type callback sends a
 * reply request throttled by isSmoothClick. itemId records which expand item owns the open popup,
 * and the handler receives APP_MENU_CONFIG_OK once a non-empty menu arrives.
 */
package creator.eamp.cc.im.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.ui.adapter.BaseRecyclerAdapter;
import core.eamp.cc.base.ui.adapter.BaseViewHolder;
import core.eamp.cc.base.utils.DisplayUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.config.EampConfig;
import core.eamp.cc.net.http.ServerCallback;
import core.eamp.cc.net.http.ServerEngine;

import creator.eamp.cc.im.R;
import creator.eamp.cc.im.moudle.MessageSession;
import creator.eamp.cc.im.ui.adapter.ListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PubBottomMenuHelper {
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private Activity mContext;
    private View pubSwitch;
    /**
     * Top-level menu maps read through the keys name, type, value, id, children and applicationId.
     * The whole list is replaced by the fetch result rather than filled in place.
     */
    private List<Map<String, Object>> mParentMenus = new ArrayList<>();
    /**
     * Children of the expand item whose popup was opened last. They are swapped in on each expand
     * click.
     */
    private List<Map<String, Object>> mChildMenus = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<Map<String, Object>> baseRecyclerAdapter;
    private PopupWindow popupWindow;
    private ListViewAdapter simpleAdapter;
    /**
     * Sentinel meaning that no expand item owns the popup. Each expand click compares it with the
     * clicked item's id to decide whether to open the popup or close it.
     */
    private String itemId = "avtarge";
    private Handler mHandler;

    public static final int REPLY_MSG_OK = 1400;
    //应用菜单配置完成
    public static final int APP_MENU_CONFIG_OK = 1401;
    /**
     * Sends a GET carrying the app id, the current user id and the item's value as mediaId. The
     * callback ignores the response.
     */
    public void replyMessage(String app_id, String mediaId){
        Map<String, Object> params = new HashMap<>();
        params.put("appId", app_id);
        params.put("userId", DE.getUserId());
        params.put("mediaId", mediaId);
        ServerEngine.serverCallRest("GET", "/dp/v1/menu/replyMessage", params, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String s, Map<String, Object> m, boolean b, int i, String s1, Map<String, Object> map) {
                return false;
            }
        });
    }

    /**
     * Fetches the menu tree from a path that has app_id formatted into it.
     */
    public void queryAppMenus(String app_id){
        String url = String.format("/app/v1/menu/%s", app_id);
        ServerEngine.serverCallRest("GET", url, null, null, new ServerCallback() {
            @Override
            public boolean serverCallback(String s, Map<String, Object> m, boolean b, int i, String s1, Map<String, Object> map) {
                // The boolean argument is treated as success. Only a success with a body swaps in
                // the data list.
                if(b && m != null){
                    mParentMenus.clear();
                    // mParentMenus now points at the response list, not at the list cleared above,
                    // and it may be null.
                    mParentMenus = (List<Map<String, Object>>) m.get("data");
                    if(mParentMenus != null && mParentMenus.size() > 0){
                        // View changes are posted to the UI thread because the server callback may
                        // run elsewhere. The span count equals the number of top-level items so
                        // they share one row; for example, four items give four equal columns.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pubSwitch.setVisibility(View.VISIBLE);
                                mGridLayoutManager.setSpanCount(mParentMenus.size());
                                baseRecyclerAdapter.setList(mParentMenus);
                                baseRecyclerAdapter.notifyDataSetChanged();
                            }
                        });
                        // Sent from the callback without waiting for the posted UI update to run.
                        mHandler.sendEmptyMessage(APP_MENU_CONFIG_OK);

                    }

                } else {
                    // A failure or a missing body hides the switch. A success whose data list is
                    // empty or absent leaves its visibility as it was.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pubSwitch.setVisibility(View.GONE);
                        }
                    });
                }
                return false;
            }
        });
    }

    /**
     * Time of the last accepted callback click, where 0 means none has been accepted yet.
     */
    private long lastOnClickTime = 0;
    /**
     * Throttle window in milliseconds used by isSmoothClick.
     */
    private long lockTime = 2000;
    /**
     * Measures each row with unspecified specs, sums their heights, and sets the ListView height
     * to that sum plus one divider between each pair of rows. It returns the sum without dividers:
     * three rows of 40px with 1px dividers set the height to 122 and return 120. The popup is
     * sized from this return value.
     */
    public int getTotalHeightOfListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();

        if (mAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0, len = mAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View mView = mAdapter.getView(i, null, listView);
            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
        listView.requestLayout();
        return totalHeight;

    }

    /**
     * Kept as a field so queryAppMenus can change the span count once the menu size is known.
     */
    private GridLayoutManager mGridLayoutManager;
    private void initMenusView(){
        // Three columns apply only until the fetched menu resets the span count.
        mGridLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        baseRecyclerAdapter = new BaseRecyclerAdapter<Map<String, Object>>(mContext, mParentMenus, R.layout.item_pubbottom_menu){
            @Override
            public void convert(BaseViewHolder holder, Map<String, Object> stringObjectMap) {
                holder.setText(R.id.im_pubmenu_text,StrUtils.o2s(stringObjectMap.get("name")));
            }
        };
        mRecyclerView.setAdapter(baseRecyclerAdapter);
        // Draws divider bars to the right of each menu cell, with the orientation set to
        // HORIZONTAL_LIST.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL_LIST, R.drawable.shape_pub_divider));
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.layout_pub_popup, null);
        final ListView pupMenuListView = (ListView) popupView.findViewById(R.id.im_pub_popup);
        simpleAdapter = new ListViewAdapter<Map<String,Object>>(mContext, R.layout.item_pubbottom_menu) {
            @Override
            public void convert(int i, View view, Map<String, Object> map) {
                if(map != null){
                    TextView itemText = (TextView) view.findViewById(R.id.im_pubmenu_text);
                    itemText.setText(StrUtils.o2s(map.get("name")));
                }
            }
        };
        // Starts out bound to the empty child list, and each expand click replaces it.
        simpleAdapter.setList(mChildMenus);
        pupMenuListView.setAdapter(simpleAdapter);
        // Created full size, then resized on every expand click before it is shown.
        popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        pupMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Child items handle only the url and callback types, so an expand type at this
                // level just closes the popup.
                Map<String, Object> map = (Map<String, Object>) simpleAdapter.getItem(i);
                if("url".equals(StrUtils.o2s(map.get("type")))){
                    Intent intent = new Intent();
                    intent.setClassName(mContext, EampConfig.EampWebViewActivity);
                    intent.putExtra("url", StrUtils.o2s(map.get("value")));
                    mContext.startActivity(intent);
                    popupWindow.dismiss();
                } else if("callback".equals(StrUtils.o2s(map.get("type"))) && isSmoothClick()){
                    replyMessage(StrUtils.o2s(map.get("applicationId")), StrUtils.o2s(map.get("value")));
                }
                // Any child click resets itemId so the next click on an expand item opens the
                // popup again.
                itemId = "avtarge";
                popupWindow.dismiss();
            }
        });

        baseRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Reads the item from the adapter's data list at the clicked position.
                Map<String, Object> item = baseRecyclerAdapter.getDatas().get(i);
                if("url".equals(StrUtils.o2s(item.get("type")))){
                    Intent intent = new Intent();
                    intent.setClassName(mContext, EampConfig.EampWebViewActivity);
                    intent.putExtra("url", StrUtils.o2s(item.get("value")));
                    mContext.startActivity(intent);
                } else if("expand".equals(StrUtils.o2s(item.get("type")))){
                    // Clicking a different expand item loads its children and shows the popup.
                    // Clicking the same item again closes the popup and clears itemId.
                    if(!itemId.equals(StrUtils.o2s(item.get("id")))){
                        itemId = StrUtils.o2s(item.get("id"));
                        mChildMenus = (List<Map<String, Object>>) item.get("children");
                        simpleAdapter.setList(mChildMenus);
                        simpleAdapter.notifyDataSetChanged();
                        // Measured after the new children are set so the height matches them.
                        int height = getTotalHeightOfListView(pupMenuListView);
                        // The popup is 16dp wider than the item and 16dp taller than the list.
                        popupWindow.setWidth(view.getWidth()+ DisplayUtil.dip2px(mContext, 16));
                        popupWindow.setHeight(height + DisplayUtil.dip2px(mContext, 16));

                        // The x offset moves the popup 16dp left. The y offset moves it up by the
                        // item height plus the list height, so it sits above the item rather than
                        // below it: a 48px item and a 120px list give a y offset of -168.
                        popupWindow.showAsDropDown(view, -DisplayUtil.dip2px(mContext, 16),
                                -view.getHeight() - height);
                    } else {
                        itemId = "avtarge";
                        popupWindow.dismiss();
                    }

                } else if("callback".equals(StrUtils.o2s(item.get("type"))) && isSmoothClick()){
                    replyMessage(StrUtils.o2s(item.get("applicationId")), StrUtils.o2s(item.get("value")));
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    /**
     * The show animation slides the view up from one own-height below into place. The hide
     * animation slides it down by one own-height. Both last 200 ms.
     */
    private void initAnimations() {
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,  Animation.RELATIVE_TO_SELF,1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f );
        mShowAction.setDuration(200);

        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,  Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(200);

    }

    /**
     * Returns null when the constructor skipped a session that is not a notification session.
     */
    public TranslateAnimation getShowAnimation(){
        return mShowAction;
    }

    public TranslateAnimation getHideAnimation(){
        return mHiddenAction;
    }

    /**
     * Accepts the first click and any click more than lockTime milliseconds after the last
     * accepted one, and a rejected click does not move the timestamp. For example, after a click
     * accepted at 1000, a click at 2500 is rejected (gap 1500) and one at 3100 is accepted (gap
     * 2100). Because of Math.abs, a clock set back by more than two seconds also passes.
     */
    public boolean isSmoothClick() {
        boolean smooth = false;

        if(0 == lastOnClickTime) {
            smooth = true;
            lastOnClickTime = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            if(Math.abs(currentTime - lastOnClickTime) > lockTime) {
                smooth = true;
                lastOnClickTime = currentTime;
            }
        }

        return smooth;
    }

    /**
     * Paints a drawable beside RecyclerView children. getItemOffsets adds no space, so the
     * drawable is painted over whatever already lies there.
     */
    class DividerItemDecoration extends RecyclerView.ItemDecoration {
        public static final int HORIZONTAL_LIST = 0;
        public static final int VERTICAL_LIST = 1;
        private Drawable mDivider;
        private int mOrientation;
        private Context context;

        public DividerItemDecoration(Context context, int orientation, int drwaiD) {
            mDivider = ContextCompat.getDrawable(context, drwaiD);
            this.context = context;
            setOrientation(orientation);
        }

        /**
         * Accepts only HORIZONTAL_LIST or VERTICAL_LIST and throws IllegalArgumentException for
         * any other value.
         */
        public void setOrientation(int orientation) {
            if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
                throw new IllegalArgumentException("invalid orientation");
            }
            mOrientation = orientation;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (mOrientation == VERTICAL_LIST) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }

        /**
         * Paints a line under each child, starting below its bottom margin and spanning between
         * its left and right padding. The line is as tall as the drawable's intrinsic height.
         */
        void drawVertical(Canvas c, RecyclerView parent) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getPaddingLeft();
                final int right = child.getWidth() - child.getPaddingRight();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        /**
         * Paints a bar right of each child's right margin, using the drawable's intrinsic height
         * as its width. The bar starts 10dp from the top of the parent and ends 10dp above the
         * parent's bottom padding.
         */
        void drawHorizontal(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, DisplayUtil.dip2px(mContext, 10), right, bottom - DisplayUtil.dip2px(mContext, 10));
                mDivider.draw(c);
            }
        }

    }

    /**
     * Only a session of type notification gets a menu. For a null session or any other type the
     * constructor returns at once, leaving every field unset and fetching nothing.
     */
    public PubBottomMenuHelper(Activity context, RecyclerView mRecyclerView, View pubSwitch, MessageSession messageSession, Handler mHandler){
        if(messageSession == null || !"notification".equals(messageSession.getSessionType())){
            return;
        }
        this.mContext = context;
        this.pubSwitch = pubSwitch;
        this.mRecyclerView = mRecyclerView;
        this.mHandler = mHandler;
        // Animations and views are built before the fetch because the fetch callback uses the grid
        // layout manager, the adapter and the switch view.
        initAnimations();
        initMenusView();
        // The session's opposite id serves as the app id for the menu fetch.
        queryAppMenus(messageSession.getOppositeId());
    }

}
