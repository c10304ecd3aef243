// Stand-in for YCWebView (not served on Maven Central): the TBS WebViewClient of an X5WebView, reporting load ends and errors to the view's InterWebListener.
package com.ycbjie.webviewlib;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebViewClient extends WebViewClient {

    private final X5WebView webView;

    public X5WebViewClient(X5WebView webView, Context context) {
        this.webView = webView;
    }

    private InterWebListener webListener() {
        return webView != null ? webView.getX5WebChromeClient().getWebListener() : null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        InterWebListener listener = webListener();
        if (listener != null) {
            listener.startProgress(0);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        InterWebListener listener = webListener();
        if (listener != null) {
            listener.hindProgressBar();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        InterWebListener listener = webListener();
        if (listener != null) {
            listener.showErrorView(errorCode);
        }
    }
}
