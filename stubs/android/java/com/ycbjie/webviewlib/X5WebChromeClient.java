// Stand-in for YCWebView (not served on Maven Central): the chrome client of an X5WebView, passing progress and titles to its InterWebListener.
package com.ycbjie.webviewlib;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class X5WebChromeClient extends WebChromeClient {

    private InterWebListener webListener;

    public void setWebListener(InterWebListener listener) {
        webListener = listener;
    }

    InterWebListener getWebListener() {
        return webListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (webListener != null) {
            webListener.startProgress(newProgress);
            if (newProgress >= 100) {
                webListener.hindProgressBar();
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (webListener != null) {
            webListener.showTitle(title);
        }
    }
}
