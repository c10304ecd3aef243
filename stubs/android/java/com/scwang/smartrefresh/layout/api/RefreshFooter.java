// Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): a view shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    /** The view to place at the bottom of the refresh layout. */
    View getView();
}
