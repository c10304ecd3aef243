/*
 * Implements a search bar that starts hidden and is opened with show(). It is closed with hide(),
 * the back key, the back arrow, or the clear button when the text is empty. On API 21 and up the
 * card is revealed and collapsed with a 300 ms circular clip centered near its top right; older
 * versions switch visibility at once. Typing, focus, keyboard actions and open/close events are
 * forwarded to optional abstract listener objects set through chainable setters.
 * getSearchViewLayoutParams supplies window parameters for showing the view as a panel just below
 * the status bar.
 */
package creator.eamp.cc.contact.ui.basic.views.searchview;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import androidx.cardview.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import creator.eamp.cc.contact.R;

/**
 *
 * 思路:
 *     内部搜索逻辑，做成抽象方法，外部可以即时实现
 */

public class SearchView extends FrameLayout {

    private Context mcontext;
    private EditText mEdtSearch;
    private ImageView mBtnbackArrow;
    private ImageView mBtnClearTyped;
    private CardView mCardLayout;
    private RelativeLayout mAnimatorLayout;
    private Animation mAnimoIn;
    private Animation mAnimoOut;
    private OnClickListener onCloseClickListener; // 关闭按钮
    private OnClickListener onClearClickListener; // 清空按钮
    private SearchViewLisenters mSearchViewLisenters;
    private SearchViewOnEditorActionListener mSearchViewOnEditorActionListener; // editview 软键盘搜索监听

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Inflates the layout into this FrameLayout, wires the text field and both buttons, and
     * finishes in the closed state, so nothing is visible until show() runs.
     */
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mcontext = context;
        View view = LayoutInflater.from(mcontext).inflate(R.layout.com_yinbo_widget_searchview, this);
        mEdtSearch = (EditText) view.findViewById(R.id.edt_search);
        mBtnbackArrow = (ImageView) view.findViewById(R.id.btn_close_search);
        mBtnClearTyped = (ImageView) view.findViewById(R.id.btn_clear_search);
        mCardLayout = (CardView) view.findViewById(R.id.cardview_searchview);
        mAnimatorLayout = (RelativeLayout) view.findViewById(R.id.view_animator);

        // Fade in runs on the inner layout after the reveal ends; fade out is set on it when
        // hiding.
        mAnimoIn = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_in);
        mAnimoOut = AnimationUtils.loadAnimation(getContext().getApplicationContext(), android.R.anim.fade_out);

        mBtnClearTyped.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
        mBtnbackArrow.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

        // 设置 EditText的Helper
        mEdtSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mSearchViewLisenters != null) {
                    mSearchViewLisenters.onEdtFocusChange(v, hasFocus);
                }
            }
        });

        // Only onTextChanged is forwarded, so every edit, including the setText("") calls in this
        // class, reaches onTyped.
        mEdtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (mSearchViewLisenters != null) {
                    mSearchViewLisenters.onTyped(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (mSearchViewOnEditorActionListener != null) {
                    mSearchViewOnEditorActionListener.OnEditorActionListener(v, actionId, event);
                }
                // Returning false leaves the action unconsumed, so the field's default handling
                // still runs after the listener.
                return false;
            }
        });

        mBtnbackArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes first and then tells the close listener, which on API 21 and up runs
                // while the collapse animation may still be playing.
                onCancelSearch();

                if (onCloseClickListener != null) {
                    onCloseClickListener.onClick(v);
                }
            }
        });

        mBtnClearTyped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With text, a tap only empties the field and notifies the clear listener. With an
                // empty field the tap closes the search and does not call the close listener.
                if (mEdtSearch.length() > 0) {
                    mEdtSearch.setText("");
                    if (onClearClickListener != null) {
                        onClearClickListener.onClick(v);
                    }
                } else {
                    onCancelSearch();
                }
            }
        });

        // GONE makes isVisible false, which show() requires before it opens anything.
        setVisibility(View.GONE);
        mAnimatorLayout.setVisibility(View.INVISIBLE);
        mCardLayout.setVisibility(View.INVISIBLE);
        clearAnimation();
    }

    /**
     * Builds params for an application panel window. The width is the right edge of the visible
     * display frame and the height wraps the content. The window is anchored top-left at x 0, with
     * y set to rect.top, taken as the status bar height. FLAG_NOT_TOUCH_MODAL lets touches outside
     * the panel go to the windows behind it.
     */
    public static WindowManager.LayoutParams getSearchViewLayoutParams(Activity activity) {

        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int[] systemrResources = new int[]{R.attr.actionBarSize};
        TypedArray a = activity.getTheme().obtainStyledAttributes(systemrResources);
        a.recycle();

        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(
                rect.right,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        localLayoutParams.gravity = Gravity.START | Gravity.TOP;
        localLayoutParams.x = 0;
        localLayoutParams.y = statusBarHeight;
        return localLayoutParams;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean action = false;
        // Only the release of the back key closes the search and is consumed; the back key press
        // and all other keys go through normal dispatch.
        if ((event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            onCancelSearch();
            action = true;
        } else {
            action = super.dispatchKeyEvent(event);
        }
        return action;
    }

    /**
     * Shared closing path for the back key and both buttons.
     */
    private void onCancelSearch() {
        hide();
    }

    /**
     * Each setter stores one listener, replacing any earlier one, and returns this so calls can be
     * chained.
     */
    public SearchView setSearchViewLisenters(SearchViewLisenters mSearchViewLisenters) {
        this.mSearchViewLisenters = mSearchViewLisenters;
        return this;
    }

    public SearchView setSearchViewOnEditorActionListener(SearchViewOnEditorActionListener mSearchViewOnEditorActionListener) {
        this.mSearchViewOnEditorActionListener = mSearchViewOnEditorActionListener;
        return this;
    }

    public SearchView setCloseBtnClickListener(View.OnClickListener listener) {
        onCloseClickListener = listener;
        return this;
    }

    public SearchView setClearBtnClickListener(View.OnClickListener listener) {
        onClearClickListener = listener;
        return this;
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Does nothing while already visible. onStartView runs before the view becomes visible, and
     * then the reveal starts. The keyboard is requested only when the reveal ends, or at once
     * below API 21.
     */
    public SearchView show() {
        if (!isVisible()) {
            if (mSearchViewLisenters != null) {
                mSearchViewLisenters.onStartView();
            }
            setVisibility(View.VISIBLE);
            // Shows the SearchView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // get the center for the clipping circle
                int cx = (mCardLayout.getWidth() - dpToPx(56));
                // Worked example: a card 360 px wide and 112 px high at density 2 gives cx = 360 -
                // 112 = 248 and cy = 46. The radius is the card diagonal, about 377 px, which
                // reaches every corner from any center inside the card.
                int cy = dpToPx(23);
                // get the final radius for the clipping circle
                float finalRadius = (float) Math.hypot(mCardLayout.getWidth(), mCardLayout.getHeight());
                // create the animator for this view (the start radius is zero)
                Animator anim = ViewAnimationUtils.createCircularReveal(mCardLayout, cx, cy, 0, finalRadius);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The inner layout only becomes visible and fades in after the card is
                        // fully revealed.
                        mAnimatorLayout.setVisibility(View.VISIBLE);
                        mAnimatorLayout.startAnimation(mAnimoIn);
                        showView();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mCardLayout.setVisibility(View.VISIBLE);
                if (mCardLayout.getVisibility() == View.VISIBLE) {
                    anim.setDuration(300);
                    // start the animation
                    anim.start();
                }
            } else {
                mCardLayout.setVisibility(View.VISIBLE);
                showView();
            }
        }
        return this;
    }

    /**
     * toggleSoftInput flips the keyboard state rather than setting it, with SHOW_FORCED asking for
     * it to be shown.
     */
    private void showView() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    // Hides the SearchView.
    public SearchView hide() {
        // Acts only while visible. The view stays VISIBLE for the whole 300 ms collapse, and state
        // is reset only in hideView when the animation ends.
        if (isVisible()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // get the final center for the clipping circle
                int cx = (mCardLayout.getWidth() - dpToPx(56));
                // Same center and radius as show(), run from full size down to zero, so the card
                // shrinks toward the point it grew from.
                int cy = dpToPx(23);
                // get the initial radius for the clipping circle
                float initialRadius = (float) Math.hypot(mCardLayout.getWidth(), mCardLayout.getHeight());
                // create the animation (the final radius is zero)
                Animator anim = ViewAnimationUtils.createCircularReveal(mCardLayout, cx, cy, initialRadius, 0);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideView();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                anim.setDuration(300);
                anim.start();
            } else {
                hideView();
            }
        }
        return this;
    }

    private void hideView() {
        // Hides both inner layouts, then the keyboard, using the inner layout's window token.
        mAnimatorLayout.setAnimation(mAnimoOut);
        mAnimatorLayout.setVisibility(View.INVISIBLE);
        mCardLayout.setVisibility(View.INVISIBLE);

        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(mAnimatorLayout.getWindowToken(), 0);
        // Clearing the text fires onTyped, so listeners see the empty query before onCloseView.
        // Setting GONE before the callback means isVisible() already reports false inside
        // onCloseView.
        mEdtSearch.setText("");
        setVisibility(View.GONE);
        if (mSearchViewLisenters != null) {
            mSearchViewLisenters.onCloseView();
        }
    }

    private int dpToPx(float dp) {
        // Multiplies by the display density and rounds: 56 dp at density 3 is 168 px. With no
        // context the result is 0.
        return mcontext == null ? 0 : Math.round(dp * mcontext.getResources().getDisplayMetrics().density);
    }


    /**
     * Callbacks for the hosting screen: onTyped mirrors TextWatcher.onTextChanged and
     * onEdtFocusChange mirrors the field's focus changes. onStartView is called before opening and
     * onCloseView after closing completes. All four must be implemented.
     */
    public static abstract class SearchViewLisenters {
        public abstract void onTyped(CharSequence s, int start, int before, int count);

        public abstract void onEdtFocusChange(View view, boolean hasFocus);

        public abstract void onStartView();

        public abstract void onCloseView();
    }

    /**
     * Receives the keyboard action from the search field; it returns nothing, and the field always
     * reports the action as unhandled.
     */
    public static abstract class SearchViewOnEditorActionListener {
        public abstract void OnEditorActionListener(TextView v, int actionId, KeyEvent event);
    }

}
