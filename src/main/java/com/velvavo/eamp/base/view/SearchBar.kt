/*
 * A search field inflated from search_bar, with a clear icon and an optional text on the right.
 * Every text change shows or hides the clear icon and its label and reports the text through
 * onInputSearch; the keyboard search action reports it through onSearch and hides the keyboard.
 * Hiding the keyboard works only after attachActivity has been called. The measured height is
 * always set from the search_view_height dimension.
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
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.velvavo.eamp.base.R

class SearchBar : FrameLayout {
    private lateinit var mContext: Context
    private lateinit var mEditView: EditText
    private lateinit var mClearView: ImageView
    /**
     * Used only by the click handler that setRightText sets up.
     */
    private var onTitleBarClickListener: TitleBar.OnTitleBarClickedListener? = null
    private lateinit var mBackView: TextView
    /**
     * Stays null until attachActivity is called; while null, the search action leaves the keyboard
     * open.
     */
    private var mActivity: Activity? = null


    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initViews()
    }


    /**
     * Read at each event, so it can be set or replaced at any time after the view is built.
     */
    var onSearchListener: OnSearchListener? = null

    private fun initViews() {
        // Passing this as the root adds the layout's views as children of this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.search_bar, this)
        mEditView = findViewById(R.id.edit_search)
        mClearView = findViewById(R.id.iv_close)
        mBackView = findViewById(R.id.tv_back)
        mEditView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // GONE when the field is empty, so the clear icon shows only while there is text
                // to clear.
                mClearView.visibility = if (mEditView.text.toString().length == 0) View.GONE else View.VISIBLE
                // The clear button's word, shown over it, follows the button.
                findViewById<View>(R.id.tv_close_label).visibility = mClearView.visibility
                if (onSearchListener != null) {
                    // Fires on every change, including the empty string after the clear icon is
                    // tapped.
                    onSearchListener!!.onInputSearch(mEditView.text.toString())
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        mEditView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                // Only the search action is consumed by returning true; any other editor action
                // goes on to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (onSearchListener != null) {
                        onSearchListener!!.onSearch(mEditView.text.toString())
                    }
                    //点击搜索按钮收起键盘
                    closeSoftKeyboard()
                    return true
                }
                return false
            }
        })

        mClearView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Setting empty text goes through the watcher above, which hides the icon and
                // reports "" to onInputSearch.
                mEditView.setText("")
            }
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The height ignores the parent's constraints and always comes from the dimension; the
        // width comes from the incoming spec.
        val height = resources.getDimensionPixelSize(R.dimen.search_view_height)
        setMeasuredDimension(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    }

    fun setOnTitleBarClickListener(listener: TitleBar.OnTitleBarClickedListener) {
        this.onTitleBarClickListener = listener
    }


    /**
     * 关闭软键盘
     */
    private fun closeSoftKeyboard() {
        if (null != mActivity) {
            val inputMethodManager = mActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is hidden for whichever view in the activity has focus.
            val focusView = mActivity!!.currentFocus
            inputMethodManager.hideSoftInputFromWindow(focusView?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    interface OnSearchListener {
        /**
         * @param keywords 输入搜索内容
         */
        fun onInputSearch(keywords: String)

        /**
         * @param keywords 搜索内容
         */
        fun onSearch(keywords: String)

    }

    /**
     * Must be called before the search action for the keyboard to be hidden.
     */
    fun attachActivity(activity: Activity) {
        mActivity = activity
    }

    fun setHint(s: String) {
        mEditView.hint = s
    }

    fun setRightText(s: String) {
        mBackView.text = s
        mBackView.visibility = View.VISIBLE
        // The listener is read when the click happens, so it can be set before or after this call.
        mBackView.setOnClickListener {
            if (onTitleBarClickListener != null) {
                onTitleBarClickListener!!.onRightButtonClicked()
            }
        }
    }
}
