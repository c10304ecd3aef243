/*
 * Builds a fixed-height app bar in code: a FrameLayout holding a Toolbar, a square back area at
 * the left, a centred title row with an optional arrow image, right text and icon buttons sharing
 * one slot, and an optional bottom divider. The public setters switch between two title modes,
 * either the centred bold title or the Toolbar's own left-aligned title, and show or hide the side
 * buttons. Taps on the back area, the Toolbar's navigation icon, the right buttons and the title
 * row all end in onClick or a navigation lambda. From there they go to the two listener
 * interfaces, and nothing happens until a listener is set. The bar height comes from the theme's
 * actionBarSize and is forced again in onMeasure.
 */
package com.velvavo.eamp.base.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.velvavo.eamp.base.R
import com.velvavo.eamp.base.util.StrUtils
import com.google.android.material.appbar.AppBarLayout

/**
 * 自定义标题栏
 */
class TitleBar : AppBarLayout, View.OnClickListener {

    private lateinit var mContext: Context
    private var mBackLayout: FrameLayout? = null
    private lateinit var mLeftButtonTextView: TextView
    private lateinit var mLeftButtonImageView: ImageView
    private var mRightButton: TextView? = null
    private var mRightImageButton: ImageView? = null
    /**
     * Holds a single listener; each set call replaces the previous one. Back and right-button taps
     * are dropped while it is null.
     */
    private var onTitleBarClickdListener: OnTitleBarClickedListener? = null
    private var onTitleChooseClickListener: OnTitleChooseClickedListener? = null
    //标题layout
    private var mTitleLayout: LinearLayout? = null
    /**
     * Has no image until setTitleList or onShowChooseTitleLayout sets one, but it still takes its
     * fixed width and left margin in the title row.
     */
    private var moreView: ImageView? = null//更多视图
    private lateinit var titleTextView: TextView
    lateinit var toolbar: Toolbar
        private set
    /**
     * Read only in the constructor; the divider's visibility is fixed when the view is built and
     * cannot be changed afterwards.
     */
    private var isShowDivider: Boolean = false//是否显示分割线

    //定义标题栏的竖直高度
    var mHeight: Int = 0


    /**
     * The overloads let XML inflation and code-only creation share one path. Reading showDivider
     * before initViews is needed, because initViews uses it to set the divider's visibility.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        this.mContext = context
        val styleable = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.TitleBar, defStyle, 0
        )
        isShowDivider = styleable.getBoolean(R.styleable.TitleBar_showDivider, false)
        styleable.recycle()
        initViews()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {

        val root = FrameLayout(mContext)
        // An AppBarLayout is a vertical LinearLayout, so the root takes LinearLayout params; every
        // other view is layered inside this FrameLayout.
        addView(root, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        val tv = TypedValue();
        mContext.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)
        val actionBarResId = tv.resourceId

        // Action bar height in pixels, falling back to 1 when the attribute has no dimension.
        // Every size below that uses mHeight captures it now, so later changes to the public
        // mHeight do not resize those views.
        mHeight = mContext.obtainStyledAttributes(actionBarResId, intArrayOf(android.R.attr.actionBarSize))
                .getDimensionPixelSize(0, 1)

        toolbar = Toolbar(mContext)
        root.addView(toolbar, LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ))
        //创建左边层
        mBackLayout = FrameLayout(mContext)
        // A square of mHeight by mHeight with no gravity, so it sits at the top-left. Being added
        // after the toolbar, it lies above it and takes taps in that square.
        root.addView(mBackLayout, FrameLayout.LayoutParams(mHeight, mHeight))

        mLeftButtonImageView = ImageView(mContext)
        val backIconMargin = resources.getDimensionPixelSize(R.dimen.title_bar_back_margin)
        val leftImageParams = FrameLayout.LayoutParams(backIconMargin, backIconMargin)
        leftImageParams.gravity = Gravity.CENTER
        mLeftButtonImageView.setImageResource(R.drawable.arrow_nar)
        mBackLayout?.addView(mLeftButtonImageView, leftImageParams)

        mLeftButtonTextView = TextView(mContext)
        val leftTextParams = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        mLeftButtonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.text_size_larger).toFloat())
        mLeftButtonTextView.setTextColor(resources.getColor(R.color.black))
        // The back control's word stands over its disk; a white halo (inside the padding) keeps it
        // readable there.
        mLeftButtonTextView.text = "返回"
        mLeftButtonTextView.setShadowLayer(12f, 0f, 0f, Color.WHITE)
        mLeftButtonTextView.setPadding(backIconMargin / 2, backIconMargin / 2, backIconMargin / 2, backIconMargin / 2)
        leftTextParams.gravity = Gravity.CENTER
        mBackLayout?.addView(mLeftButtonTextView, leftTextParams)
        mBackLayout?.setOnClickListener(this)
        //创建标题内容区
        mTitleLayout = LinearLayout(mContext)
        //布局默认居中显示
        val titleParam = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mHeight)
        // Equal side margins of one bar height keep the centred title clear of the back square.
        // For example, with mHeight 168 px the title row can use at most the width minus 336 px.
        titleParam.leftMargin = mHeight
        titleParam.rightMargin = mHeight
        titleParam.gravity = Gravity.CENTER
        mTitleLayout?.setOrientation(LinearLayout.HORIZONTAL)
        mTitleLayout?.setGravity(Gravity.CENTER)
        root.addView(mTitleLayout, titleParam)
        //中间
        titleTextView = TextView(mContext)
        titleTextView.setGravity(Gravity.CENTER)
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
        titleTextView.setTextColor(resources.getColor(R.color.black))
        titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        mTitleLayout?.addView(titleTextView)
        //更多
        moreView = ImageView(mContext)
        val moreImageWidth = resources.getDimensionPixelSize(R.dimen.title_bar_title_more_image_width)
        val moreImageHeight = resources.getDimensionPixelSize(R.dimen.title_bar_title_more_image_height)
        val moreImageParams = LinearLayout.LayoutParams(moreImageWidth, moreImageHeight);
        moreImageParams.leftMargin = resources.getDimensionPixelSize(R.dimen.title_bar_title_more_image_left_margin)
        mTitleLayout?.addView(moreView, moreImageParams)
        //右边
        mRightButton = TextView(mContext)
        mRightButton?.setPadding(backIconMargin, 0, backIconMargin, 0)
        mRightButton?.setGravity(Gravity.CENTER)
        val rightButtonParam = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        rightButtonParam.gravity = Gravity.CENTER or Gravity.RIGHT
        root.addView(mRightButton, rightButtonParam)
        // Both right views start hidden; setRightBtnText or setRightIconResource shows them.
        mRightButton?.setVisibility(View.GONE)
        mRightImageButton = ImageView(mContext)
        mRightImageButton?.setPadding(backIconMargin, backIconMargin, backIconMargin, backIconMargin)
        // Both right views share the same layout params and the same slot. The text shows alone,
        // or as the icon's word, drawn over the icon (brought in front of it).
        root.addView(mRightImageButton, rightButtonParam)
        mRightImageButton?.setVisibility(View.GONE)
        // In a FrameLayout the last child draws on top, so this puts the text above the icon even
        // though the icon was added later.
        mRightButton?.bringToFront()
        //分割线
        val divider = View(mContext)
        divider.setBackgroundColor(resources.getColor(R.color.divider_color))
        val lineParams = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.divider_line)
        )
        lineParams.gravity = Gravity.BOTTOM
        // The bottom margin equals the line's thickness, so the line sits one thickness above the
        // bar's bottom edge.
        lineParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.divider_line)
        divider.setVisibility(if (isShowDivider) View.VISIBLE else View.GONE)
        root.addView(divider, lineParams)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs the same action-bar lookup as initViews, but only if mHeight was set back to 0
        // after construction.
        if (mHeight == 0) {
            val tv = TypedValue()
            mContext.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)
            val actionBarResId = tv.resourceId
            mHeight = mContext.obtainStyledAttributes(actionBarResId, intArrayOf(android.R.attr.actionBarSize))
                    .getDimensionPixelSize(0, 1)
        }
        // Children are measured by super against the incoming spec, then the bar's own height is
        // pinned to mHeight whatever its content needs.
        setMeasuredDimension(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(mHeight, View.MeasureSpec.EXACTLY)
        )
    }

    /**
     * 设置标题栏的标题名称
     * 居中显示
     *
     * @param title
     */
    public fun setTitleText(title: String) {
        titleTextView.text = title
        titleTextView.visibility = View.VISIBLE
        // The centred title and the toolbar title are mutually exclusive. Showing one hides the
        // other; a toolbar holding menu options stays shown.
        toolbar.visibility = if (toolbar.menu.hasVisibleItems()) View.VISIBLE else View.GONE
    }

    /**
     * Shows the down arrow next to the title. onShowChooseTitleLayout swaps in the up arrow, and
     * only calling this again restores the down arrow.
     */
    fun setTitleList(title: String) {
        setTitleText(title)
        moreView?.setImageResource(R.drawable.ic_title_more_down)
    }

    /**
     * 左标题显示
     *
     * @param title
     */
    fun setLeftTitleText(title: String) {
        setLeftTitleText(title, true)
    }

    /**
     * 左标题显示
     *
     * @param title
     * @param isShowBack 是否显示返回按钮
     */
    fun setLeftTitleText(title: String, isShowBack: Boolean) {
        // Switches to the toolbar title mode, the opposite of setTitleText.
        titleTextView.visibility = View.GONE
        toolbar.visibility = View.VISIBLE
        toolbar.title = title
        if (isShowBack) {
            // The toolbar's own navigation icon replaces the back area's disk here. The back area
            // stays only for its word, over that icon, while the toolbar shows one.
            toolbar.navigationIcon = resources.getDrawable(R.drawable.arrow_nar)
            toolbar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onTitleBarClickdListener?.onBackButtonClicked()
                }
            })
        }
        mLeftButtonImageView.visibility = View.GONE
        // The back area stays visible whenever the toolbar still has a navigation icon, including
        // one set by an earlier call with isShowBack true. A later call with false therefore does
        // not remove it.
        mBackLayout?.visibility = if (toolbar.navigationIcon != null) View.VISIBLE else View.GONE
    }

    /**
     * 设置左文字按钮
     *
     * @param text
     */
    fun setLeftTextButton(text: String?) {
        // Shows the back area in text-only form, so a tap there still reports onBackButtonClicked.
        mBackLayout?.visibility = View.VISIBLE
        mLeftButtonImageView.visibility = View.GONE
        mLeftButtonTextView.visibility = View.VISIBLE
        mLeftButtonTextView.text = StrUtils.o2s(text)
    }

    /**
     * 设置左边显示标示且无文本
     */
    fun setLeftVisibilityGone() {
        // Once hidden, the left square no longer intercepts taps meant for the toolbar below it.
        mBackLayout?.visibility = View.GONE
        mLeftButtonImageView.visibility = View.GONE
        mLeftButtonTextView.visibility = View.GONE
    }

    /**
     * 设置右文字按钮
     *
     * @param text
     */
    fun setRightBtnText(text: String) {
        mRightButton?.text = text
        mRightButton?.visibility = View.VISIBLE
        // Registering again on every call is harmless because the same listener object simply
        // replaces itself.
        mRightButton?.setOnClickListener(this)
        // Hides the icon, so a text-only right button never shows an icon set by an earlier
        // setRightIconResource.
        mRightImageButton?.visibility = View.GONE
    }

    /**
     * Returns the live view, so callers can restyle it directly; changes persist across later
     * setter calls.
     */
    fun getRightTextBtn(): TextView? {
        return mRightButton
    }

    /**
     * 设置右边按钮的显示隐藏
     *
     * @param flag
     */
    fun setRightBtnVisible(flag: Int) {
        // Takes a View visibility constant and affects only the text button; the icon button's
        // visibility is left as it was.
        mRightButton?.visibility = flag
    }

    /**
     * 设置右图标按钮
     *
     * @param resource
     * @param text 图标上显示的文字
     */
    fun setRightIconResource(resource: Int, text: String) {
        // The word shows over the icon, black in a white halo, and answers a tap the same way; the
        // icon is shown again below.
        setRightBtnText(text)
        // setRightBtnText hid the icon just above, so the steps that follow must come after that
        // call to bring it back. The black color and white shadow set here stay on the text for
        // later text-only calls.
        mRightButton?.setTextColor(Color.BLACK)
        mRightButton?.setShadowLayer(12f, 0f, 0f, Color.WHITE)
        mRightImageButton?.setImageResource(resource)
        mRightImageButton?.visibility = View.VISIBLE
        mRightImageButton?.setOnClickListener(this)
    }

    /**
     * 设置右按钮文字颜色
     *
     * @param color
     */
    fun setRightBtnColor(color: Int) {
        mRightButton?.setTextColor(color)
    }

    /**
     * Matching is by view equality, which for views means the same instance. The title row only
     * reaches here after setOnTitleChooseClickListener has registered it.
     */
    override fun onClick(v: View?) {
        when (v) {
            mTitleLayout -> {
                onShowChooseTitleLayout()
            }
            mBackLayout -> {
                onTitleBarClickdListener?.onBackButtonClicked()
            }

            // Text and icon report the same callback, so a listener cannot tell which of the two
            // was tapped.
            mRightButton, mRightImageButton -> {
                onTitleBarClickdListener?.onRightButtonClicked()
            }
        }
    }

    /**
     * 展示显示布局区域
     */
    fun onShowChooseTitleLayout() {
        // Public, so callers can open the chooser state without a tap; the arrow flips even if no
        // choose listener is set.
        moreView?.setImageResource(R.drawable.ic_title_more_up)
        onTitleChooseClickListener?.onChooseTitleClicked()
    }


    /**************************************************************标题监听监听*******************************************/
    fun setOnTitleBarClickListener(onTitleBarClickedListener: OnTitleBarClickedListener) {
        this.onTitleBarClickdListener = onTitleBarClickedListener
    }

    interface OnTitleBarClickedListener {
        fun onBackButtonClicked()

        fun onRightButtonClicked()
    }


    /*****************************************标题选择监听********************************************************************************/
    fun setOnTitleChooseClickListener(onTitleChooseClickListener: OnTitleChooseClickedListener) {
        this.onTitleChooseClickListener = onTitleChooseClickListener
        //设置监听
        mTitleLayout?.setOnClickListener(this)
    }

    fun replaceTitleLayout(view: View, params: LinearLayout.LayoutParams?) {
        // Removes the title text and arrow as well. Afterwards setTitleText and setTitleList only
        // change views that are no longer in the bar.
        mTitleLayout?.removeAllViews()
        if (params == null) {
            mTitleLayout?.addView(view)
        } else {
            mTitleLayout?.addView(view, params)
        }
    }

    interface OnTitleChooseClickedListener {
        fun onChooseTitleClicked()
    }

    /**
     * The property toolbar already has a JVM getter named getToolbar. Renaming this function
     * avoids a clash of two methods with the same signature, and Java callers see it as toolbar().
     */
    @JvmName("toolbar")
    fun getToolbar(): Toolbar {
        return toolbar
    }
}
