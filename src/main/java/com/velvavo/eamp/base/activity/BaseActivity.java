/*
 * Screen lifecycle runs in this order: setContentView finds the title bar, then setViewModel
 * subscribes to the model's streams and calls initView and initData. Subclasses override the empty
 * hooks (initView, initData, onClick, onOptionClick, onLoadMore, the photo callbacks) instead of
 * wiring listeners. Paging state is shared by three members: setCurrentPage records the loaded
 * page and page count, the scroll listener raises pageIndex, and onLoadMore fetches. Photo calls
 * go through a permission proxy. The proxy calls invoke, a pending call is kept in invokeParam,
 * and onRequestPermissionsResult finishes it.
 */
package com.velvavo.eamp.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavo.eamp.base.R;
import com.velvavo.eamp.base.bind.BaseViewModel;
import com.velvavo.eamp.base.bind.BindUtil;
import com.velvavo.eamp.base.util.ToastUtil;
import com.velvavo.eamp.base.view.TitleBar;
import com.velvavo.eamp.ui.views.ProgressDialog;

import core.eamp.cc.base.takephoto.app.TakePhoto;
import core.eamp.cc.base.takephoto.app.TakePhotoImpl;
import core.eamp.cc.base.takephoto.compress.CompressConfig;
import core.eamp.cc.base.takephoto.model.InvokeParam;
import core.eamp.cc.base.takephoto.model.TContextWrap;
import core.eamp.cc.base.takephoto.model.TResult;
import core.eamp.cc.base.takephoto.permission.InvokeListener;
import core.eamp.cc.base.takephoto.permission.PermissionManager;
import core.eamp.cc.base.takephoto.permission.TakePhotoInvocationHandler;

/**
 * Base activity of the screens bound to a view model (the activity twin of BaseFragment): it wires
 * the view model's progress, toast and finish streams, handles the layout's title bar (id
 * title_bar), page-based load-more for lists, and the photo helper.
 *
 * setViewModel (and the setContentView overloads taking a view model) call initView and then
 * initData; screens without a view model call initView themselves.
 */
public class BaseActivity<VM extends BaseViewModel> extends AppCompatActivity
        implements TitleBar.OnTitleBarClickedListener, TakePhoto.TakeResultListener, InvokeListener,
        View.OnClickListener {

    /**
     * Null until setViewModel runs.
     */
    protected VM mViewModel;

    protected TitleBar mTitleBar;

    /**
     * Pages count from 1. mMaxPage starts at 0, so load-more never fires until setCurrentPage
     * reports a page count.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    public int mMaxPage = 0;

    protected TakePhoto mTakePhoto;
    /**
     * Photo call waiting for a permission answer.
     */
    private InvokeParam invokeParam;

    private ProgressDialog mProgressDialog;
    /**
     * Message of the current dialog, compared to decide whether a new dialog is needed.
     */
    private String mProgressMsg;

    /**
     * Item count when load-more last fired. -1 means nothing is pending, so the next bottom scroll
     * fires whatever the count.
     */
    private int mLoadMoreCount = -1;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after every layout change, so mTitleBar always belongs to the current content.
        findTitleBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        findTitleBar();
    }

    public void setContentView(int layoutResID, BaseActivity<VM> activity, Class<VM> clazz) {
        // The layout is set first so that initView, called from setViewModel, can find its views.
        setContentView(layoutResID);
        setViewModel(activity, clazz);
    }

    public void setContentView(int layoutResID, BaseActivity<VM> activity, VM model) {
        setContentView(layoutResID);
        setViewModel(model);
    }

    /**
     * The title bar stays null when the layout has none; its back and right buttons report to this
     * activity.
     */
    private void findTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarClickListener(this);
        }
    }

    public TitleBar getMTitleBar() {
        return mTitleBar;
    }

    public VM getMViewModel() {
        return mViewModel;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public TakePhoto getMTakePhoto() {
        return mTakePhoto;
    }

    public void setViewModel(BaseActivity<VM> activity, Class<VM> clazz) {
        // The model instance comes from BindUtil for this activity and class.
        setViewModel(BindUtil.Companion.getModel(activity, clazz));
    }

    /**
     * Observes the model's progress, toast and finish streams with this activity as lifecycle
     * owner, then builds the screen (initView, initData).
     */
    public void setViewModel(VM model) {
        mViewModel = model;
        if (model != null) {
            model.showProgress().observe(this, this::showProgress);
            model.showToast().observe(this, this::showToast);
            model.getMActivityFinish().observe(this, finishData -> {
                // A null emission is ignored instead of finishing.
                if (finishData == null) {
                    return;
                }
                // The result carries the payload under "data" and is set after the delay, right
                // before finishing.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    Intent intent = new Intent();
                    if (finishData.getData() != null) {
                        intent.putExtra("data", finishData.getData());
                    }
                    setResult(finishData.getCode(), intent);
                    finish();
                }, finishData.getDelay());
            });
        }
        // These run even when the model is null.
        initView();
        initData();
    }

    public void initView() {
    }

    public void initData() {
    }

    public void showToast(CharSequence str) {
        ToastUtil.INSTANCE.showToast(this, str);
    }

    public void showProgress(Boolean show) {
        showProgress(show, "正在加载数据...");
    }

    /**
     * Shows or hides the loading dialog with this message; the dialog is made again only when the
     * message changes.
     */
    public void showProgress(Boolean show, String msg) {
        // A null show is treated as hide.
        if (Boolean.TRUE.equals(show)) {
            if (mProgressDialog == null || !msg.equals(mProgressMsg)) {
                // The old dialog is dismissed before it is replaced, so two dialogs never stay on
                // screen.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = new ProgressDialog(this, null, msg);
                mProgressMsg = msg;
            }
            // No dialog is shown on an activity that is already finishing.
            if (!mProgressDialog.isShowing() && !isFinishing()) {
                mProgressDialog.show();
            }
        } else if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void setTitleText(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitleText(title);
        }
    }

    /**
     * Title with the choose arrow; taps on it go to the listener set by setOnTitleChooseListener.
     */
    public void setTitleList(String title) {
        if (mTitleBar != null) {
            mTitleBar.setTitleList(title);
        }
    }

    public void setOnTitleChooseListener(TitleBar.OnTitleChooseClickedListener listener) {
        if (mTitleBar != null) {
            mTitleBar.setOnTitleChooseClickListener(listener);
        }
    }

    public void setRightBtnText(String text) {
        if (mTitleBar != null) {
            mTitleBar.setRightBtnText(text);
        }
    }

    public void setRightIconResource(int resource, String text) {
        if (mTitleBar != null) {
            mTitleBar.setRightIconResource(resource, text);
        }
    }

    public void setTitleBarVisibility(int visibility) {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(visibility);
        }
    }

    /**
     * true lays the content out under a transparent status bar; false gives the status bar its own
     * space again.
     */
    public void setFullScreen(boolean isFullScreen) {
        View decorView = getWindow().getDecorView();
        if (isFullScreen) {
            // Content is laid out under the status bar, and the stable flag keeps the insets the
            // same when system bars change.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Clears the layout flags; the status bar colour is left as it is.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Puts the menu's options on the title bar's toolbar; a tap on one goes to onOptionClick with
     * the item id.
     */
    public void setToolBarOptions(int menuRes) {
        if (mTitleBar != null) {
            Toolbar toolbar = mTitleBar.getToolbar();
            // Clearing first makes repeated calls replace the options instead of adding to them.
            toolbar.getMenu().clear();
            toolbar.inflateMenu(menuRes);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setOnMenuItemClickListener(item -> {
                onOptionClick(item.getItemId());
                // Returning true marks the tap as handled.
                return true;
            });
        }
    }

    public void onOptionClick(int itemId) {
    }

    /**
     * Clicks on the views with these ids go to onClick.
     */
    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            // Every id must exist in the current layout.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackButtonClicked() {
        finish();
    }

    @Override
    public void onRightButtonClicked() {
    }

    /**
     * A scroll event at the bottom raises pageIndex and runs onLoadMore only while the raised index
     * is still within mMaxPage and the requested page has come in (the list's item count changed,
     * or setCurrentPage reported it).
     */
    protected void setLoadMoreRecyclerView(RecyclerView mRecyclerView) {
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A list with no adapter counts as 0 items.
                    int count = mRecyclerView.getAdapter() == null ? 0 : mRecyclerView.getAdapter().getItemCount();
                    // canScrollVertically(1) is false at the bottom. With 20 items, page 1 of 3:
                    // the list moves to page 2 and records 20. Further scrolls do nothing until
                    // the count changes, for example to 40, and then it moves to page 3. After
                    // that 3 < 3 fails, so loading stops.
                    if (!mRecyclerView.canScrollVertically(1) && count != mLoadMoreCount && pageIndex < mMaxPage) {
                        pageIndex += 1;
                        mLoadMoreCount = count;
                        onLoadMore(mRecyclerView);
                    }
                }
            });
        }
    }

    /**
     * Callers report the loaded page and the number of pages.
     */
    public void setCurrentPage(int pageIndex, int maxPage) {
        this.pageIndex = pageIndex;
        this.mMaxPage = maxPage;
        // Resetting to -1 lets the next bottom scroll fire even when the new page did not change
        // the item count.
        this.mLoadMoreCount = -1;
    }

    public void onLoadMore(RecyclerView recyclerView) {
    }

    public void closeSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // A null token is passed when no view has focus.
        imm.hideSoftInputFromWindow(focus == null ? null : focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The system status bar height in pixels, or 0 when the platform has no such resource.
     */
    public int getHeadTopMargin() {
        // The status bar height is looked up by name in the platform's own resources.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The photo helper is made once and bound through the permission proxy, so its calls check
     * permissions first; results come to takeSuccess / takeFail / takeCancel.
     */
    public TakePhoto initTakePhoto() {
        if (mTakePhoto == null) {
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            // 50 * 1024 = 51200 is the size limit and 800 the pixel limit passed to the
            // compressor.
            CompressConfig compressConfig = new CompressConfig.Builder()
                    .setMaxSize(50 * 1024)
                    .setMaxPixel(800)
                    .create();
            mTakePhoto.onEnableCompress(compressConfig, true);
        }
        return mTakePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this),
                invokeParam.getMethod());
        // The call is kept only while permission is pending, so the permission result can finish it.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The call saved in invoke is resumed or dropped according to the permission result.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so it does not outlive the
        // activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
