/*
 * A search bar built from an inflated layout: an edit field, a clear icon and a cancel label, all
 * reporting to one OnSearchListener. A keyboard search action sends the typed keywords, while
 * clear and cancel empty the field and send null. The clear icon shows only while the field holds
 * non-blank text. The soft keyboard is hidden after each of these actions, but only once
 * attachActivity(Activity) has been called.
 */
package com.velvavo.eamp.base.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.velvavo.eamp.base.R

class SearchView : FrameLayout {
    private var mActivity: Activity? = null
    private var mFragment: Fragment? = null
    private var mContext: Context? = null
    private var mSearchEditText: EditText? = null
    private var mCloseView: View? = null
    private var mCancelButton: TextView? = null
    @JvmField
    var onSearchListener: (OnSearchListener)? = null
    @JvmField
    var onSearchFocusChangeListener: OnFocusChangeListener? = null
    /**
     * Holds the keywords from the last search action, or the field's text at the moment cancel was
     * pressed; the clear icon leaves it unchanged.
     */
    var text = ""

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        init()
    }

    private  fun init() {
        // The layout must contain et_search, tv_cancel and iv_close; every lookup below is
        // null-safe, so a missing view leaves its feature inactive.
        LayoutInflater.from(mContext!!).inflate(R.layout.layout_search, this)
        mSearchEditText = findViewById<View>(R.id.et_search) as EditText?
        mSearchEditText?.apply {
            setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Only the IME search action is consumed by returning true; any other action
                    // returns false so the field's default editor handling still runs.
                    if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                        this@SearchView.text = mSearchEditText?.text.toString()
                        onSearchListener?.onSearch(mSearchEditText?.text.toString())
                        closeSoftKeyboard()
                        return true
                    }
                    return false
                }
            })
        }
        mSearchEditText?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // mCloseView is only assigned further down in init, so the safe call covers a
                    // text change that fires before that assignment.
                    mCloseView?.apply {
                        visibility = if (mSearchEditText?.text.isNullOrBlank()) GONE else VISIBLE
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }
        mSearchEditText?.apply {
            // The outer listener is read when focus changes, so setting it after construction
            // still takes effect.
            onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
                onSearchFocusChangeListener?.onFocusChange(v, hasFocus)
            }
        }
        mCancelButton = findViewById<View>(R.id.tv_cancel) as TextView?
        mCancelButton?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The text is saved before the field is cleared; the clear icon's handler below
                // skips this step.
                text = mSearchEditText?.text.toString()
                mSearchEditText?.setText("")
                // A null keyword tells the listener the search was dismissed, as distinct from a
                // search for an empty string.
                onSearchListener?.onSearch(null)
                closeSoftKeyboard()
            }
        })
        mCloseView = findViewById<View>(R.id.iv_close)
        mCloseView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                mSearchEditText?.setText("")
                onSearchListener?.onSearch(null)
                closeSoftKeyboard()
            }
        })
    }

    private fun closeSoftKeyboard() {
        // The input manager and window token come from the attached Activity, so without
        // attachActivity(Activity) the keyboard stays open.
        if (mActivity != null) {
            val inputManager =
                mActivity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                mActivity?.currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    fun setOnSearchListener(listener: OnSearchListener?) {
        onSearchListener = listener
    }

    fun setOnSearchFocusChangeListener(listener: OnFocusChangeListener?) {
        onSearchFocusChangeListener = listener
    }

    fun attachActivity(activity: Activity) {
        mActivity = activity
    }

    fun attachActivity(fragment: Fragment) {
        mFragment = fragment
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height is fixed to the search_view_height dimension with EXACTLY mode, and the
        // incoming height spec is ignored.
        setMeasuredDimension(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                resources.getDimensionPixelSize(R.dimen.search_view_height),
                MeasureSpec.EXACTLY
            )
        )
    }

    interface OnSearchListener {
        fun onSearch(keywords: String?)
    }
}
