package core.eamp.cc.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Makes an activity whose content is drawn under a translucent status bar shrink above the soft
 * keyboard, which adjustResize alone does not do for such windows (Android issue 5497).
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private final int mStatusHeight;
    private int usableHeightPrevious;

    /**
     * Watches the activity's content view; statusHeight is the height drawn under the status
     * bar, added back to the visible frame.
     */
    public static void assistActivity(Activity activity, int statusHeight) {
        // The instance is kept alive only by the layout listener it registers.
        new AndroidBug5497Workaround(activity, statusHeight);
    }

    private AndroidBug5497Workaround(Activity activity, int statusHeight) {
        mStatusHeight = statusHeight;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // Without a content child, nothing is watched.
        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Layout passes that leave the visible height unchanged are skipped, so requestLayout does
        // not loop.
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
        // The root view height is taken as the full height without the keyboard.
        int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        // A loss of more than a quarter of the height counts as the keyboard. With root 2000 and
        // visible 1200, the difference 800 > 500, so the height becomes 1200.
        if (heightDifference > usableHeightSansKeyboard / 4) {
            // the keyboard is probably showing
            params.height = usableHeightSansKeyboard - heightDifference;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame leaves out the status bar, so its height is added back for content
        // drawn under it.
        return (r.bottom - r.top) + mStatusHeight;
    }
}
