/*
 * Shows and hides one shared, non-cancelable splash dialog carrying an app icon, an app name and a
 * loading animation. It is reachable from Java through the static show and hide methods and from
 * JavaScript through the instance methods. The dialog and the last activity are static, so every
 * caller shares them. Callers must set url and appName before calling show, since both are read
 * when the dialog is built. Both show and hide post their dialog work to the UI thread.
 */
package creator.eamp.cc.creator_extrawork.module;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import core.eamp.cc.base.ui.views.CircularZoomLoadingAnim;
import core.eamp.cc.base.utils.GlideUtil;

import creator.eamp.cc.creator_extrawork.R;

import java.lang.ref.WeakReference;

public class SplashScreen extends ReactContextBaseJavaModule {

    private static Dialog mSplashDialog;
    /**
     * Held weakly so that this field does not keep a destroyed activity alive. hide falls back to
     * it when called without an activity.
     */
    private static WeakReference<Activity> mActivity;
    public static  String appId;
    public static  String url;
    public static  String appName;

    public static void show(final Activity activity, final boolean fullScreen) {
        if (activity == null) return;

        mActivity = new WeakReference<Activity>(activity);

        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Does nothing if the activity is finishing or a splash is already visible, so
                // repeated show calls never stack dialogs.
                if (!activity.isFinishing() && (mSplashDialog == null || !mSplashDialog.isShowing())) {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    View view = inflater.inflate(R.layout.extra_work_launch_screen, null);
                    // fullScreen chooses between the two styles. The one-argument show and the JS
                    // show both pass false.
                    mSplashDialog = new Dialog(activity, fullScreen ? R.style.SplashScreen_Fullscreen : R.style.SplashScreen_SplashTheme);
                    mSplashDialog.setContentView(view);
                    mSplashDialog.setCancelable(false);
                    ImageView  workImage= view.findViewById(R.id.work_image);
                    GlideUtil.getInstance().loadCircleImage(activity,R.drawable.icon_default_work,url,workImage);
                    TextView  workNameTv= view.findViewById(R.id.work_name);
                    workNameTv.setText(appName);
                    CircularZoomLoadingAnim circularzoom= view.findViewById(R.id.circularzoom);
                    circularzoom.startAnim();
                    // A new dialog is only built when no earlier one is still visible, so the
                    // visible dialog can always be hidden.
                    if (mSplashDialog != null && !mSplashDialog.isShowing()) {
                        mSplashDialog.show();
                    }
                }
            }
        });
    }

    /**
     * 打开启动屏
     */
    public static void show(final Activity activity) {
        show(activity, false);
    }

    /**
     * 关闭启动屏
     */
    public static void hide(Activity activity) {
        if (null == activity) {
            // Falls back to the activity recorded by the last show, if show has been called.
            activity = mActivity == null ? null : mActivity.get();
        }

        if (null == activity) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing keeps the reference, so the next show sees a dialog that is not
                // showing and builds a fresh one.
                if (mSplashDialog != null && mSplashDialog.isShowing()) {
                    mSplashDialog.dismiss();
                }
            }
        });
    }


    public SplashScreen(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void show() {
        // If no activity is current, show returns without doing anything.
        SplashScreen.show(getCurrentActivity());
    }


    @ReactMethod
    public void hide() {
        // If no activity is current, hide uses the activity recorded by the last show, if that
        // activity is still alive.
        SplashScreen.hide(getCurrentActivity());
    }

    @Override
    public String getName() {
        return "SplashScreen";
    }
}
