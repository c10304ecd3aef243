// Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): a view shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /** The view to place at the top of the refresh layout. */
    View getView();
}
