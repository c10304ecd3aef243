/*
 * Builds a floating action menu over a WebView from a list of maps, one sub-item per map, each
 * with a label and a small button. initFloatActionFunView must run first: it creates the item
 * views and their show animators, and wires the main button to toggle `isOpen`. When the menu
 * opens, `showActionButton` reveals the item container and replays each item's animator on that
 * item. Tapping a label runs the map's "fun" value as JavaScript in the WebView. Tapping an item
 * button shows the map's "desc" as a toast, and every path closes the menu through
 * `dismissActionButton`.
 */
package com.velvavo.eamp.ui.activity.webview;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cc.mobile.teach.R;
import com.velvavo.eamp.base.listener.OnClickAvoidForceListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.base.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @描述: WebView界面悬浮菜单功能模块
 */
public class WebFloatActionFun {
    private Context mContext;
    private WebView webView;
    /**
     * True while the sub-items are shown. The main button flips it, and `dismissActionButton`
     * forces it back to false.
     */
    private boolean isOpen = false;
    private ActionButtonLayout floatingActionView;
    private FloatingActionButton floatingActionButton;
    private List<Map<String,Object>> floatActionParamsList;
    /**
     * Parallel to `itemViewArrayList`: the animator at index i animates the view at index i.
     * `generateFloatItemView` appends to both lists in one step.
     */
    private ArrayList<AnimatorSet> animatorSetArrayList;
    private ArrayList<View> itemViewArrayList;
    private ViewGroup floatViewItemContianer;

    public WebFloatActionFun(Context mContext, WebView webView, ActionButtonLayout floatingActionView) {
        this.mContext = mContext;
        this.webView = webView;
        this.floatingActionView = floatingActionView;
    }

    /**
     * @描述: 初始化悬浮按钮视图
     * @参数与返回值：返回值 ： void ，参数 ： @param floatActionParamsList
     */
    public void initFloatActionFunView(List<Map<String,Object>> floatActionParamsList){
        // The main button is looked up even when there are no items, but it only gets a click
        // listener when the list is non-empty.
        floatingActionButton = (FloatingActionButton) floatingActionView.findViewById(R.id.web_fab);
        this.floatActionParamsList = floatActionParamsList;
        if(this.floatActionParamsList != null && this.floatActionParamsList.size() > 0){
            floatingActionView.setVisibility(View.VISIBLE);
            // Both lists must exist before the loop, because `generateFloatItemView` appends to
            // them.
            animatorSetArrayList = new ArrayList<>();
            itemViewArrayList = new ArrayList<>();
            floatViewItemContianer = (ViewGroup)floatingActionView.findViewById(R.id.web_action_sub_container);
            // One item view is built per map, in list order, and each is added to the container.
            for (int i = 0;i < this.floatActionParamsList.size();i ++){
                View view = generateFloatItemView(i);
                floatViewItemContianer.addView(view);
            }
            //外层点击事件
            floatingActionView.setOnClickListener(new OnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    dismissActionButton();
                }
            });
            floatingActionButton.setOnClickListener(new OnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    // Trace: the first tap turns false into true and opens the menu, and the
                    // second tap turns true into false and closes it. A close from elsewhere also
                    // resets the flag, so the next tap opens the menu again.
                    isOpen = !isOpen;
                    if(isOpen){
                        showActionButton();
                    }else{
                        dismissActionButton();
                    }
                }
            });
        }else {
            // A null or empty list hides the whole floating layout, and no listeners are set.
            floatingActionView.setVisibility(View.GONE);
        }
    }

    /**
     * @描述: 动态创建悬浮动作子视图层
     * @参数与返回值：返回值 ： android.view.View ，参数 ： @param position
     */
    private View generateFloatItemView(int position){
        // The map is final so the click listeners below can capture it. Only its "desc" and "fun"
        // keys are read.
        final Map<String,Object> map = floatActionParamsList.get(position);
        // The view is inflated with a null parent, so the root's XML layout params are not applied
        // here. `addView` supplies default params later.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_web_action_bar_item,null,false);
        TextView actionText = (TextView) view.findViewById(R.id.web_item_textview);
        actionText.setText(StrUtils.o2s(map.get("desc")));//子视图描述赋值
        FloatingActionButton functionActionButton = (FloatingActionButton) view.findViewById(R.id.web_item_floatbutton);
        functionActionButton.setBackgroundResource(R.drawable.ic_apk_box);
        //针对图片添加点击事件
        functionActionButton.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                dismissActionButton();
                ToastManager.getInstance(mContext).showToast(StrUtils.o2s(map.get("desc")));//子视图功能描述
            }
        });
        //对不同的功能子视图文字进行回调
        actionText.setOnClickListener(new OnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                // The "fun" value is appended to the "javascript:" scheme, so `loadUrl` evaluates
                // it in the current page. For example, "share()" becomes "javascript:share()".
                webView.loadUrl("javascript:" + StrUtils.o2s(map.get("fun")));
                dismissActionButton();
            }
        });

        // Each item gets its own freshly loaded `AnimatorSet`, so every item can have its own
        // target and all of them can run at once when the menu opens.
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.web_actionbutton_show_in);
        animatorSetArrayList.add(set);
        itemViewArrayList.add(view);
        return view;
    }

    /**
     * @描述: 隐藏悬浮按钮子视图层
     * @参数与返回值：返回值 ： void ，参数 ： 无
     */
    private void dismissActionButton() {
        // The flag is reset here so that closes from the backdrop or an item tap keep the main
        // button's toggle in step.
        isOpen = false;
        floatViewItemContianer.setVisibility(View.GONE);
        floatingActionView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        // Tells the layout the menu is closed, which mirrors `setShow(true)` in
        // `showActionButton`.
        floatingActionView.setShow(false);
    }

    /**
     * @描述: 显示悬浮按钮子视图层
     * @参数与返回值：返回值 ： void ，参数 ： 无
     */
    private void showActionButton() {
        floatViewItemContianer.setVisibility(View.VISIBLE);
        // The target is set again on every open, and `start` replays the show animation for every
        // item.
        for (int i = 0;i < animatorSetArrayList.size();i ++){
            AnimatorSet set = animatorSetArrayList.get(i);
            set.setTarget(itemViewArrayList.get(i));
            set.start();
        }
        // The backdrop color is applied only while the menu is open. `dismissActionButton`
        // restores transparent.
        floatingActionView.setBackgroundColor(mContext.getResources().getColor(R.color.eamp_web_actionbutton_bg));
        floatingActionView.setShow(true);
    }
}
