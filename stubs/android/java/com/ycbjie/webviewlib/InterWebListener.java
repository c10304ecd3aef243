// Stand-in for YCWebView (not served on Maven Central): told about page progress, title and load errors of an X5WebView.
package com.ycbjie.webviewlib;

public interface InterWebListener {
    void hindProgressBar();

    /** {@code type} is the WebViewClient error code of the failed load. */
    void showErrorView(int type);

    void startProgress(int newProgress);

    void showTitle(String title);
}
