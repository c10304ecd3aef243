/*
 * A ListView that replaces its parent's height limit with a very large AT_MOST height, so it
 * measures itself tall enough to show all its rows at once.
 */
package com.meltano.eamp.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FullHeightListView extends ListView {

    public FullHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public FullHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public FullHeightListView(Context context) {
        super(context);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // let the list take the height of all its items
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size within the 30 bits a MeasureSpec holds, because
        // its top two bits store the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
