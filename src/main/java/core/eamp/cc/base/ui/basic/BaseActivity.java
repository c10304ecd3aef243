/*
 * Base activity that registers a receiver on creation, so that a logout broadcast finishes it, and
 * unregisters it on destroy. onCreate picks status bar handling by API level: below M it colours
 * the bar, and from M it sets system UI flags chosen by a constant and the isFullScream field.
 * onResume finishes the activity when isNeedLogin is set and DE.isLogin() is false. onPause clears
 * the static isForeground flag when another package's activity is on top. showProgress and
 * closeProgress share one spinner dialog that is built on first use.
 */
package core.eamp.cc.base.ui.basic;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.velvavo.eamp.base.R;

import core.eamp.cc.base.constant.Constant;
import core.eamp.cc.base.engine.DE;
import core.eamp.cc.base.utils.AndroidBug5497Workaround;
import core.eamp.cc.base.utils.DisplayUtil;

import java.util.List;

/**
 * 基础Activity
 *
 */
@Deprecated
public class BaseActivity extends AppCompatActivity {
    protected boolean needShowLockScreem = true;
    /**
     * Static, so every instance of this class shares it; in this class only onPause writes it, and
     * only ever to false.
     */
    protected static boolean isForeground = true;
    /**
     * When true, onResume finishes the activity unless DE.isLogin() returns true.
     */
    protected boolean isNeedLogin = false;
    /**
     * Read once in onCreate, so a subclass must set it before this onCreate runs; assigning it
     * later has no effect on the flags.
     */
    protected boolean isFullScream = false;
    /**
     * Created lazily by showProgress and reused for every later call.
     */
    private ProgressDialog mProgressDialog;
    private static final int FAKE_STATUS_BAR_VIEW_ID = R.id.statusbarutil_fake_status_bar_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Constant.BROADCAST_LOGIN_OUT);
        // Paired with unregisterReceiver in onDestroy; a logout broadcast then closes every live
        // instance at once.
        registerReceiver(finishBroadcastReceiver, filter);

        //适配6.0以下的手机状态栏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //此处设置当前页面的statusbar的颜色值
            setStatusColorBelow6(Constant.STATUS_COLOR_BELOW_M6,Constant.STATUS_ALAPHA_BELOW_M6);

        } else {
            // The light-status-bar flag gives dark status bar icons; with fullscreen,
            // LAYOUT_FULLSCREEN is added so the content is drawn under the bar.
            if (Constant.IS_STATUS_DARK) {
                if(isFullScream) {
                    int uiOptions =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }else{
                    int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR ;
                    getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }
            } else {
                 // Without dark icons, LAYOUT_STABLE keeps the inset steady, and fullscreen again
                 // lets the content extend under the status bar.
                 if(isFullScream) {
                     int uiOptions=  View.SYSTEM_UI_FLAG_LAYOUT_STABLE |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                     getWindow().getDecorView().setSystemUiVisibility(uiOptions );
                 }else{
                     int uiOptions= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                     getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                 }

            }
        }


    }


    /**
     * Clears translucent status and lets the window draw the bar background, so that the
     * setStatusBarColor call takes effect.
     */
    private void setStatusColorBelow6(int color,int alaph) {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(DisplayUtil.calculateStatusColor(color,111));
    }

    /**
     * Builds a full-width view as tall as the status bar, colours it through
     * DisplayUtil.calculateStatusColor and gives it the fake status bar id.
     */
    private View createStatusBarView(int color,int alaph) {
        View statusBarView = new View(this);
        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight());
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(DisplayUtil.calculateStatusColor(color, alaph));
        statusBarView.setId(FAKE_STATUS_BAR_VIEW_ID);
        return statusBarView;
    }


    /**
     * Does nothing when IS_NEED_IMAGEBAC is off or the view is missing. From KitKat on, it pads
     * the view's top by the status bar height so its content sits below the bar. isBac also
     * applies AndroidBug5497Workaround with that same height.
     */
    protected void setImageToolbar(int resourceId, int pictureId, boolean isBac) {
        if(!Constant.IS_NEED_IMAGEBAC){
            return;
        }
        View view = findViewById(resourceId);
        if(view == null){
            return;
        }
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
           int statusHeight = getStatusBarHeight();
            if(isBac){
                AndroidBug5497Workaround.assistActivity(this,statusHeight);
            }
            view.setPadding(0,statusHeight,0,0);
        }
        view.setBackgroundResource(pictureId);
    }


        /**
         * Reads the platform's status_bar_height dimension. If that resource is absent, it falls
         * back to 24 dp converted by DisplayUtil.dip2px.
         */
        public int getStatusBarHeight() {
            int result = 0;
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = this.getResources().getDimensionPixelSize(resourceId);
            } else {
                result = DisplayUtil.dip2px(this,24);
            }
            return result;
        }

    /**
     * 调整根布局的高度，兼容全面屏手机，顶部不被遮挡
     */
    protected void bacOverAdjustResize(){
        // Repeats the height lookup of getStatusBarHeight and hands the result to
        // AndroidBug5497Workaround.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT  ) {
            int statusHeight = 0;
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusHeight = this.getResources().getDimensionPixelSize(resourceId);
            } else {
               statusHeight = DisplayUtil.dip2px(this,24);
            }
            AndroidBug5497Workaround.assistActivity(this,statusHeight);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, not just on creation, so a logout that happens while this
        // activity is paused closes it when it returns.
        if (isNeedLogin && !DE.isLogin()) {

            finish();
        }
    }

    public void showProgress() {
        String message = "正在加载数据...";
            showProgress(message);

    }


    public void showProgress(String message) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this,0);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setMessage(message);
                // The back key cancels the dialog, but touches outside it do not.
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
            }
            // The message is updated only when the dialog is hidden; a call made while it is
            // showing keeps the old text.
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.setMessage(message);
                mProgressDialog.show();
            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and swallowed, so
            // callers never see it.
            e.printStackTrace();
        }
    }

    public void closeProgress() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isForeground is cleared only when the app has really left the top, not on every pause,
        // for example when moving between its own activities.
        if (isApplicationBroughtToBackground()) {
            isForeground = false;
        }
    }

    public boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the single most recent task; from Lollipop on, getRunningTasks may report
        // only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        String packageName = getApplicationContext().getPackageName();
        // An empty task list counts as still in the foreground.
        if (!tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(packageName)) {
            return true;
        }

        return false;
    }

    private BroadcastReceiver finishBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the exact action registered in onCreate before finishing.
            if (Constant.BROADCAST_LOGIN_OUT.equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the receiver registered in onCreate would outlive the activity.
        unregisterReceiver(finishBroadcastReceiver);
    }
}
