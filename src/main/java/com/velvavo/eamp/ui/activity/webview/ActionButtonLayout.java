/*
 * A RelativeLayout that consumes touches on its own area only while setShow(true) is in effect.
 * When isShow is false, onTouchEvent returns false, so the touch falls through to views
 * underneath. Children still get touches first through normal dispatch.
 */
package com.velvavo.eamp.ui.activity.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * @描述: WebView界面悬浮菜单的外层容器；菜单展开时自身接收点击（点击空白处收起），
 * 收起时只有子视图（悬浮按钮）接收触摸，其余触摸交给下层的WebView
 */
public class ActionButtonLayout extends RelativeLayout {
    private boolean isShow = false;

    public ActionButtonLayout(Context context) {
        super(context);
    }

    public ActionButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isShow) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}
