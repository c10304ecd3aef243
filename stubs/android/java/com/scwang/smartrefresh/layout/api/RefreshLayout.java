// Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): the layout handed to refresh and load-more listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a running refresh: hides the header and puts the content back. */
    RefreshLayout finishRefresh();

    /** Ends a running load-more: hides the footer and puts the content back. */
    RefreshLayout finishLoadMore();
}
