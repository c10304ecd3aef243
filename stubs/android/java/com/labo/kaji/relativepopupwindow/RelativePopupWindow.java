// Stand-in for RelativePopupWindow (not served on Maven Central): a PopupWindow that places itself beside an anchor view.
package com.labo.kaji.relativepopupwindow;

import android.view.View;
import android.widget.PopupWindow;

/**
 * showOnAnchor(anchor, vertPos, horizPos) places the popup relative to the anchor.
 * Vertical: 0 centred on the anchor, 1 above it, 2 below it, 3 top edges aligned, 4 bottom edges aligned.
 * Horizontal: 0 centred on the anchor, 1 left of it, 2 right of it, 3 left edges aligned, 4 right edges aligned.
 */
public class RelativePopupWindow extends PopupWindow {

    private static final int CENTER = 0;
    private static final int BEFORE = 1;   // above / left of
    private static final int AFTER = 2;    // below / right of
    private static final int ALIGN_START = 3; // top / left edges
    private static final int ALIGN_END = 4;   // bottom / right edges

    public RelativePopupWindow() {
        super();
    }

    public void showOnAnchor(View anchor, int vertPos, int horizPos) {
        View content = getContentView();
        content.measure(makeSpec(getWidth()), makeSpec(getHeight()));
        int popupWidth = content.getMeasuredWidth();
        int popupHeight = content.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        // showAsDropDown puts the popup's top-left at the anchor's bottom-left; offsets move it from there.
        int x;
        switch (horizPos) {
            case BEFORE:
                x = -popupWidth;
                break;
            case AFTER:
                x = anchorWidth;
                break;
            case ALIGN_START:
                x = 0;
                break;
            case ALIGN_END:
                x = anchorWidth - popupWidth;
                break;
            case CENTER:
            default:
                x = (anchorWidth - popupWidth) / 2;
                break;
        }
        int y;
        switch (vertPos) {
            case BEFORE:
                y = -(anchorHeight + popupHeight);
                break;
            case AFTER:
                y = 0;
                break;
            case ALIGN_START:
                y = -anchorHeight;
                break;
            case ALIGN_END:
                y = -popupHeight;
                break;
            case CENTER:
            default:
                y = -(anchorHeight + popupHeight) / 2;
                break;
        }
        showAsDropDown(anchor, x, y);
    }

    private static int makeSpec(int size) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
