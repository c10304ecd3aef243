package core.eamp.cc.base.takephoto.model;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * The activity or fragment TakePhoto works for. Results and permission answers go back to the
 * fragment when there is one.
 */
public class TContextWrap {

    /**
     * The factories set exactly one of these two fields.
     */
    private final Activity activity;
    private final Fragment fragment;

    private TContextWrap(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity, null);
    }

    public static TContextWrap of(Fragment fragment) {
        return new TContextWrap(null, fragment);
    }

    /**
     * The activity, or the fragment's current activity (null while it is detached).
     */
    public Activity getActivity() {
        // The fragment's activity is read on each call because it changes or becomes null as the
        // fragment is attached and detached.
        return fragment != null ? fragment.getActivity() : activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Starting through the fragment makes the result arrive in the fragment's onActivityResult
     * with this request code.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
