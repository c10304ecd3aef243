/*
 * Base fragment offering a spinner progress dialog built on first use, a status-bar-padded image
 * toolbar and a visibility hook. onActivityCreated marks the fragment as created. After that,
 * setUserVisibleHint calls onUserVisibleHint whenever the hint becomes true, so subclasses get the
 * hook only once their activity exists.
 */
package core.eamp.cc.base.ui.fragment;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import core.eamp.cc.base.constant.Constant;
import core.eamp.cc.base.utils.DisplayUtil;

public class BasicFragment extends Fragment {
    protected ProgressDialog myProgressDialog;
    /**
     * Set once in onActivityCreated and never reset; it gates the visibility hook.
     */
    private boolean isCreated;


    public void showProgress() {

        String message = "正在加载数据...";
        showProgress(message);
    }


    public void showProgress(String message) {
        try {
            if (myProgressDialog == null) {
                // Bound to the context from the first call and reused afterwards.
                myProgressDialog = new ProgressDialog(getContext(),0);
                myProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                myProgressDialog.setMessage(message);
                myProgressDialog.setCancelable(true);
                myProgressDialog.setCanceledOnTouchOutside(false);
            }
            if (!myProgressDialog.isShowing()) {
                // The message is replaced only when the dialog is hidden, matching the activity
                // version.
                myProgressDialog.setMessage(message);

                myProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Searches inside the given contentView and, unlike the activity version, pads the top without
     * applying the keyboard workaround.
     */
    protected void setImageToolbar(int resourceId, int pictureId, View  contentView) {
        if(!Constant.IS_NEED_IMAGEBAC){
            return;
        }
        View view = contentView.findViewById(resourceId);
        if(view == null){
            return;
        }
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            view.setPadding(0,getStatusBarHeight(),0,0);
        }
        view.setBackgroundResource(pictureId);
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            // Falls back to 24 dp through DisplayUtil.dip2px, using the hosting activity as
            // context.
            result = DisplayUtil.dip2px(getActivity(),24);
        }
        return result;
    }


    public void closeProgress() {
        try {
            if (myProgressDialog != null && myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreated = true;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint of true that arrives before onActivityCreated is skipped, so the first visible
        // page gets no callback from here.
        if (getUserVisibleHint() && isCreated) {
            onUserVisibleHint();
        }
    }

    /*当滑动(或跳转)到Fragment时，由于这时isVisible = true，isCreated = true，所以可以回调。*/
    protected void onUserVisibleHint() {}
}
