/*
 * Shows, hides and detects the soft keyboard through InputMethodManager; hiding needs only some
 * view attached to the window.
 */
package creator.eamp.cc.circle.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers of the circle screens.
 */
public class CommonUtils {

    public static void showSoftInput(Context context, View view) {
        // The keyboard attaches to the focused view, so focus is requested before asking for it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The keyboard counts as shown when it covers more than a quarter of the window's root view.
     */
    public static boolean isShowSoftInput(Context context) {
        // Only an activity has a window to measure; any other context reports no keyboard.
        if (!(context instanceof Activity)) {
            return false;
        }
        View root = ((Activity) context).getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int rootHeight = root.getRootView().getHeight();
        // Example: root 2000 px tall and visible bottom at 1200 gives 800 > 500, so the keyboard
        // counts as shown.
        return rootHeight - visible.bottom > rootHeight / 4;
    }
}
