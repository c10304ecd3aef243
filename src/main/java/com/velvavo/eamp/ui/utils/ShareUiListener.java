/*
 * Shows a toast for the completion, error or cancel of a QQ share, using the Context given at
 * construction.
 */
package com.velvavo.eamp.ui.utils;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import core.eamp.cc.base.utils.ToastManager;

public class ShareUiListener implements IUiListener {

    private Context mContext;

    public ShareUiListener(Context context) {
        mContext = context;
    }

    @Override
    public void onComplete(Object response) {
        // The response object is not read; any completion counts as success.
        ToastManager.getInstance(mContext).showToast("QQ分享成功！");
    }

    @Override
    public void onError(UiError uiError) {
        ToastManager.getInstance(mContext).showToast("QQ分享失败！");
    }

    @Override
    public void onCancel() {
        ToastManager.getInstance(mContext).showToast("QQ分享取消！");
    }
}
