// Stand-in for YCWebView (not served on Maven Central): the TBS WebView with its X5WebChromeClient already installed.
package com.ycbjie.webviewlib;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    private final X5WebChromeClient x5WebChromeClient = new X5WebChromeClient();

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(x5WebChromeClient);
    }

    public X5WebChromeClient getX5WebChromeClient() {
        return x5WebChromeClient;
    }
}
