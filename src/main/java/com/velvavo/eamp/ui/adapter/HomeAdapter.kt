/*
 * Builds the home screen as a multi-type RecyclerView adapter. Each HomeDataBean in datas carries
 * a type whose mType picks a layout and holder in onCreateViewHolder. onBindViewHolder then casts
 * the bean's untyped data to the list that holder expects. Holders send user actions out through
 * OnHomeSchedulesListener or start activities through IntentUtil. The calendar holder shares
 * mDateList and mDateDetailList with the adapter: it fills mDateList with week cards itself and
 * asks the listener for day and week schedules, while mDateDetailList is filled by whoever owns
 * the adapter, followed by a rebind.
 */
package com.velvavo.eamp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.OnRecyclerViewItemClickListener
import com.velvavo.eamp.base.util.IntentUtil
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.DateCardBean
import com.velvavo.eamp.bean.HomeDataBean
import com.velvavo.eamp.bean.HomeSchedulesBean
import com.velvavo.eamp.bean.NewsBean
import com.velvavo.eamp.bean.WorkAppItemBean
import com.velvavo.eamp.bean.WorkToDoResultBean
import com.velvavo.eamp.third.ITextBannerItemClickListener
import com.velvavo.eamp.third.TextBannerView
import com.velvavo.eamp.ui.activity.apps.WorkApprovalActivity
import com.velvavo.eamp.ui.activity.main.home.MainItemUpdateActivity
import com.velvavo.eamp.ui.activity.main.home.NewsListActivity
import com.velvavo.eamp.ui.activity.main.home.SchedulesAddActivity
import com.velvavo.eamp.ui.activity.main.home.SchedulesDetailActivity
import com.velvavo.eamp.ui.utils.DrawableUtil
import com.velvavo.eamp.ui.views.GlideImageLoader
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * mContext is a Fragment: its context inflates the rows, its resources size the page indicators,
 * and its activity launches screens. datas starts as the constructor list and can be swapped later
 * through setList.
 */
class HomeAdapter(
    val mContext: Fragment, datas: ArrayList<HomeDataBean>,
    val onHomeSchedulesListener: OnHomeSchedulesListener
) :
    BaseAdapter<RecyclerView.ViewHolder>() {
    /**
     * 日历周数据
     */
    var mDateList = ArrayList<DateCardBean>()

    /**
     * 日历详情数据
     */
    var mDateDetailList = ArrayList<HomeSchedulesBean>()

    /**
     * Nullable, but getItem and getItemCount force it with !!, so it must be non-null whenever the
     * RecyclerView asks for items.
     */
    var datas: ArrayList<HomeDataBean>? = datas

    /**
     * The view type is the mType of the bean's type, so a bean whose type is null throws here
     * before any holder is created.
     */
    override fun getItemViewType(position: Int): Int =
        getItem(position).type!!.mType

    /**
     * 首页各类型的bean都在datas里面，type和data成对出现(例如:banner，bannerBean，应用，应用bean)
     */
    override fun getItem(position: Int): HomeDataBean {
        // Throws when datas is null or the position is past its end; every bind branch reads its
        // bean through here.
        return datas?.get(position)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Each view type maps to one holder class, and onBindViewHolder dispatches on that class,
        // so a new type needs a branch in both methods.
        return when (viewType) {
            HomeDataBean.TYPE.PERSON.mType -> {
                HeadViewHolder(
                    LayoutInflater.from(mContext?.context).inflate(
                        R.layout.item_layout_home_head, parent, false
                    ),
                    mContext!!
                )
            }
            HomeDataBean.TYPE.BANNER.mType -> {
                BannerViewHolder(
                    LayoutInflater.from(mContext?.context).inflate(
                        R.layout.item_layout_home_banner, parent, false
                    ),
                    mContext!!
                )
            }
            // The app holder receives the listener so its "check all" action can reach the host.
            HomeDataBean.TYPE.APP.mType -> {
                APPViewHolder(
                    LayoutInflater.from(mContext?.context).inflate(
                        R.layout.item_layout_home_app, parent, false
                    ),
                    mContext!!, onHomeSchedulesListener
                )
            }
            // Work, notice and business rows share one list layout and differ only in the adapter
            // and title each holder sets up.
            HomeDataBean.TYPE.WORK.mType -> {
                WorkHolder(
                    LayoutInflater.from(mContext?.context).inflate(
                        R.layout.item_layout_home_recycler_view, parent, false
                    ),
                    mContext!!
                )
            }
            HomeDataBean.TYPE.NOTICE.mType -> {
                NoticeViewHolder(
                    LayoutInflater.from(mContext?.context).inflate(
                        R.layout.item_layout_home_recycler_view, parent, false
                    ),
                    mContext!!
                )
            }
            HomeDataBean.TYPE.BUSINESS.mType -> {
                BusinessHolder(
                    LayoutInflater.from(mContext?.context).inflate(
                        R.layout.item_layout_home_recycler_view, parent, false
                    ),
                    mContext
                )
            }

            HomeDataBean.TYPE.UPDATE.mType -> {
                UpdateHolder(
                    LayoutInflater.from(mContext?.context).inflate(
                        R.layout.item_layout_home_update, parent, false
                    ),
                    mContext
                )
            }

            HomeDataBean.TYPE.MESSAGE.mType -> {
                MessageHolder(
                    LayoutInflater.from(mContext?.context).inflate(
                        R.layout.item_layout_home_message, parent, false
                    ),
                    mContext
                )
            }
            // DateHolder is an inner class, so besides the explicit listener it reads and writes
            // the adapter's mDateList and mDateDetailList directly.
            HomeDataBean.TYPE.DATE.mType -> {
                DateHolder(
                    LayoutInflater.from(mContext?.context).inflate(
                        R.layout.item_layout_home_date, parent, false
                    ),
                    mContext, onHomeSchedulesListener
                )
            }
            else ->
                HeadViewHolder(
                    LayoutInflater.from(mContext?.context).inflate(
                        R.layout.item_layout_home_head, parent, false
                    ),
                    mContext!!
                )
        }
    }

    override fun getItemCount(): Int {
        // Throws a NullPointerException rather than returning 0 when datas is null.
        return datas?.size!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Branches on the holder's runtime class, which onCreateViewHolder chose from the item's
        // view type.
        when (holder) {
            is HeadViewHolder -> {
                // 头部不绑定数据
            }
            is BannerViewHolder -> {
                // The bean's data is copied into a fresh list on each bind. An unchecked cast
                // means any data that is not a List fails with a ClassCastException.
                val imagePathList = ArrayList<String>()
                val imagePaths = getItem(position).data

                if (imagePaths != null) {
                    imagePathList.addAll((imagePaths as List<String>))
                }

                // With no image paths the whole banner is hidden instead of showing an empty
                // carousel.
                if (imagePathList.isEmpty()) {
                    holder.banner.visibility = View.GONE
                } else {
                    holder.banner.visibility = View.VISIBLE
                    // Reconfigures and restarts the carousel on every bind: circle indicator
                    // placed right, Glide loading, default transition, autoplay every 2500 ms.
                    holder.banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setImageLoader(
                        object : GlideImageLoader() {

                        }
                    ).setImages(imagePathList).setBannerAnimation(Transformer.Default).isAutoPlay(
                        true
                    ).setDelayTime(2500).setIndicatorGravity(BannerConfig.RIGHT).start()
                }
            }
            is APPViewHolder -> {
                // App beans are paged into a ViewPager2 of grids with one indicator button per
                // page.
                val mainItemBeans = getItem(position).data

                // First pass hides the row when data is null; after paging, a second check also
                // hides it when the list is empty.
                holder.mBaseLayout.visibility =
                    if (mainItemBeans != null) View.VISIBLE else View.GONE
                mainItemBeans?.let {
                    // Page size. For example, 23 apps become pages of 10, 10 and 3, giving three
                    // indicator buttons.
                    val recyclerViewSize = 10
                    mainItemBeans as List<WorkAppItemBean>
                    val recycleViewList = ArrayList<ArrayList<WorkAppItemBean>>()
                    var newList: ArrayList<WorkAppItemBean>? = null
                    for (i in mainItemBeans.indices) {
                        // Starts a new page at index 0 and at every multiple of 10. The i == 0
                        // check is already covered by i % 10 == 0.
                        if (i == 0 || i % recyclerViewSize == 0) {
                            newList = ArrayList()
                            newList.add(mainItemBeans[i])
                            recycleViewList.add(newList)
                        } else {
                            // newList is never null here, because index 0 always takes the branch
                            // above and creates the first page.
                            newList!!.add(mainItemBeans[i])
                        }
                    }

                    // Before the old buttons are cleared, the checked one's index is recorded so
                    // the same page stays marked after a rebind. It defaults to 0 when none was
                    // checked.
                    holder.radioGroup.removeAllViews()
                    var index = 0
                    for (indexT in radioButtons.indices) {
                        val button: RadioButton = radioButtons[indexT]
                        if (button.isChecked)
                            index = indexT
                    }
                    radioButtons.clear()
                    // One button per page. If the remembered index is no longer below the page
                    // count, no button starts checked.
                    for (i in recycleViewList.indices) {
                        // Ids run idStart + page index (16250, 16251, ...), so each button in the
                        // RadioGroup has a distinct id.
                        val radioButton = getRadioButton(mContext?.context, i)
                        if (i == index)
                            radioButton.isChecked = true
                        radioButtons.add(radioButton)
                        holder.radioGroup.addView(radioButton, getRadioLayoutParams())
                    }
                    // Each element of mData is one page of up to ten apps, drawn by
                    // HomeAppAdapter.
                    holder.mAdapter.mData = recycleViewList
                    holder.mAdapter.notifyDataSetChanged()
                    // Checks the indicator of whichever page the pager lands on. The size guard
                    // skips positions that have no matching button.
                    holder.mViewPager.registerOnPageChangeCallback(object :
                        ViewPager2.OnPageChangeCallback() {
                        @SuppressLint("MissingSuperCall")
                        override fun onPageSelected(position: Int) {
                            if (position < radioButtons.size)
                                radioButtons[position].isChecked = true
                        }
                    })

                    // newList is non-null only when at least one app was paged, so the title is
                    // set only for a non-empty list.
                    if (newList != null)
                        holder.mTitle.text = "常用应用"

                    holder.mBaseLayout.visibility =
                        if (mainItemBeans.isNotEmpty()) View.VISIBLE else View.GONE

                }
            }
            is WorkHolder -> {
                // The type constant, not the bean, supplies the icon, logo and titles passed to
                // initTitleImage.
                val item = HomeDataBean.TYPE.WORK
                val mainItemBeans = getItem(position).data
                holder.mBaseLayout.visibility =
                    if (mainItemBeans != null) View.VISIBLE else View.GONE
                mainItemBeans?.let {
                    // Unchecked cast: the work bean's data must be a list of WorkToDoResultBean.
                    mainItemBeans as List<WorkToDoResultBean>
                    holder.mAdapter.mData = mainItemBeans
                    holder.mAdapter.notifyDataSetChanged()
                    // The count shown in the header comes from the bean's totalNumber, turned into
                    // text by StrUtils.o2s.
                    holder.mNumberTextView.text = StrUtils.o2s(getItem(position).totalNumber)
                    initTitleImage(
                        item, holder.mImageView, holder.mLogoImageView,
                        holder.mTitleTextView, holder.mSubTitle
                    )
                    holder.mBaseLayout.visibility =
                        if (mainItemBeans.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
            is NoticeViewHolder -> {
                // Same flow as the work row, but data is cast to NewsBean.ContentsBean and titled
                // from TYPE.NOTICE.
                val item = HomeDataBean.TYPE.NOTICE
                val mainItemBeans = getItem(position).data
                holder.mBaseLayout.visibility =
                    if (mainItemBeans != null) View.VISIBLE else View.GONE
                mainItemBeans?.let {
                    mainItemBeans as ArrayList<NewsBean.ContentsBean>
                    holder.mAdapter.mData = mainItemBeans
                    holder.mAdapter.notifyDataSetChanged()
                    holder.mNumberTextView.text = StrUtils.o2s(getItem(position).totalNumber)

                    initTitleImage(
                        item, holder.mImageView, holder.mLogoImageView,
                        holder.mTitleTextView, holder.mSubTitle
                    )

                    holder.mBaseLayout.visibility =
                        if (mainItemBeans.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
            is BusinessHolder -> {
                // Same as the notice row but titled from TYPE.BUSINESS. Its adapter was built with
                // a different label and its header opens the news list at index 1.
                val item = HomeDataBean.TYPE.BUSINESS
                val mainItemBeans = getItem(position).data
                holder.mBaseLayout.visibility =
                    if (mainItemBeans != null) View.VISIBLE else View.GONE
                mainItemBeans?.let {
                    mainItemBeans as ArrayList<NewsBean.ContentsBean>
                    holder.mAdapter.mData = mainItemBeans
                    holder.mAdapter.notifyDataSetChanged()
                    holder.mNumberTextView.text = StrUtils.o2s(getItem(position).totalNumber)

                    initTitleImage(
                        item, holder.mImageView, holder.mLogoImageView,
                        holder.mTitleTextView, holder.mSubTitle
                    )

                    holder.mBaseLayout.visibility =
                        if (mainItemBeans.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
            is UpdateHolder -> {
                // The update entry is hidden on every bind. Its click handler is still attached
                // and would start MainItemUpdateActivity for a result with request code 10010.
                holder.mUpdateView.visibility = View.GONE
                holder.mUpdateView.setOnClickListener {
                    IntentUtil.startActivityForResult(
                        mContext.requireActivity(),
                        MainItemUpdateActivity::class.java,
                        "", 10010
                    )
                }
            }
            is DateHolder -> {
                // Copies the current contents of mDateList into the day adapter's data list, then
                // redraws the week grid.
                holder.mDateAdapter.mData.clear()
                holder.mDateAdapter.mData.addAll(mDateList)
                holder.mDateAdapter.notifyDataSetChanged()
                // mItemAdapter was built over mDateDetailList, so the empty placeholder and the
                // detail list swap according to that shared list's size.
                if (mDateDetailList.isEmpty()) {
                    holder.mEmptyView.visibility = View.VISIBLE
                    holder.mItemDataRecyclerView.visibility = View.GONE
                } else {
                    holder.mEmptyView.visibility = View.GONE
                    holder.mItemDataRecyclerView.visibility = View.VISIBLE
                }
                holder.mItemAdapter.notifyDataSetChanged()


            }
            is MessageHolder -> {
                val item = HomeDataBean.TYPE.MESSAGE
                val mainItemBeans = getItem(position).data
                // Emptiness is tested through the string form, so only data whose toString() is
                // exactly "[]" counts as empty. Any other non-null value shows the row.
                if (mainItemBeans != null && mainItemBeans.toString() != "[]") {
                    holder.mBaseView.visibility = View.VISIBLE
                    Log.e("MessageHolder_xxx", getItem(position).data.toString())
                    // Unchecked cast: message data must be a list of WorkToDoResultBean for the
                    // text banner.
                    mainItemBeans as List<WorkToDoResultBean>
                    val drawable = mContext.resources.getDrawable(R.drawable.ic_notice)

                    // Feeds the messages and the notice icon into the scrolling text banner, which
                    // is restarted on every bind.
                    holder.mBannerText.setDatasWithDrawableIconForMessage(
                        mainItemBeans,
                        drawable, 25, 3
                    )
                    holder.mBannerText.startViewAnimator()
                } else {
                    Log.e("MessageHolder_xxxv", getItem(position).data.toString())
                    holder.mBaseView.visibility = View.GONE
                }


            }
        }
    }

    /**
     * Returns the same mDateList instance, not a copy, so callers see and change the live week
     * cards.
     */
    val dateCardBean: ArrayList<DateCardBean>
        get() = mDateList

    /**
     * The head row binds no data and does not use the fragment it receives.
     */
    class HeadViewHolder(itemView: View, context: Fragment) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Holds only the carousel view, which onBindViewHolder configures on each bind.
     */
    class BannerViewHolder(itemView: View, context: Fragment) :
        RecyclerView.ViewHolder(itemView) {
        var banner: Banner =
            itemView.findViewById(R.id.banner)
    }

    /**
     * Holds a ViewPager2 of app pages and a RadioGroup of indicators. The indicator buttons
     * themselves live in the adapter's radioButtons list, not here.
     */
    class APPViewHolder(
        itemView: View, context: Fragment, val onHomeSchedulesListener: OnHomeSchedulesListener
    ) : RecyclerView.ViewHolder(itemView) {
        lateinit var mBaseLayout: View
        lateinit var radioGroup: RadioGroup
        lateinit var mViewPager: ViewPager2
        lateinit var mAdapter: HomeAppAdapter
        val mTitle: TextView
        val mCheckAll: TextView

        init {
            mBaseLayout = itemView.findViewById(R.id.ll_base)
            radioGroup = itemView.findViewById(R.id.radio)
            mViewPager = itemView.findViewById(R.id.item_viewpager)
            mAdapter = HomeAppAdapter(context.requireContext())
            // The pager adapter is created once per holder, and binds only replace its mData.
            mViewPager.adapter = mAdapter
            mTitle = itemView.findViewById(R.id.tv_title)
            mCheckAll = itemView.findViewById(R.id.tv_check_all)
            // "Check all" does not open a screen itself; it asks the host to switch to the
            // information tab.
            mCheckAll.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    onHomeSchedulesListener.toInformationTab()
                }
            })
        }
    }

    /**
     * To-do row: a vertical list of WorkToDoResultBean with a count, a title block, and a "check
     * all" link to the approval screen.
     */
    class WorkHolder(itemView: View, context: Fragment) : RecyclerView.ViewHolder(itemView) {
        lateinit var mBaseLayout: View
        lateinit var mRecyclerView: RecyclerView
        lateinit var mImageView: ImageView
        lateinit var mTitleTextView: TextView
        val mSubTitle: TextView
        val mNumberTextView: TextView
        lateinit var mTilteLayout: View

        lateinit var mAdapter: WaitTaskAdapter

        lateinit var mLogoImageView: ImageView

        lateinit var mCheckAll: TextView

        init {
            mBaseLayout = itemView.findViewById(R.id.ll_base)
            mRecyclerView = itemView.findViewById(R.id.recycler_view)
            // Nested scrolling is turned off so the inner list does not scroll separately inside
            // the outer home list.
            mRecyclerView.isNestedScrollingEnabled = false
            mImageView = itemView.findViewById(R.id.iv_image)
            mTitleTextView = itemView.findViewById(R.id.tv_title)
            mSubTitle = itemView.findViewById(R.id.tv_sub_title)
            mNumberTextView = itemView.findViewById(R.id.tv_number)
            mTilteLayout = itemView.findViewById(R.id.ll_title)
            mLogoImageView = itemView.findViewById(R.id.iv_item_logo)

            mCheckAll = itemView.findViewById(R.id.tv_check_all)

            val vSpace: View = itemView.findViewById(R.id.view_space)
            vSpace.visibility = View.VISIBLE

            mRecyclerView.layoutManager = LinearLayoutManager(
                context.context, LinearLayoutManager.VERTICAL, false
            )
            mAdapter = WaitTaskAdapter(context.requireContext())
            mRecyclerView.adapter = mAdapter

            // These defaults are overwritten on bind: initTitleImage always writes TYPE.WORK's
            // title, and writes its image when the resource id is positive.
            mImageView.setImageResource(R.drawable.icon_db_work)
            mTitleTextView.text = "待办事项"

            mCheckAll.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    IntentUtil.startActivity(context.requireContext(),WorkApprovalActivity::class.java)
                }
            })
        }
    }

    /**
     * Notice row: a vertical list of news contents whose header opens NewsListActivity.
     */
    class NoticeViewHolder(itemView: View, context: Fragment) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var mBaseLayout: View
        lateinit var mRecyclerView: RecyclerView
        lateinit var mImageView: ImageView
        lateinit var mTitleTextView: TextView
        val mSubTitle: TextView
        val mNumberTextView: TextView
        lateinit var mTilteLayout: View

        lateinit var mLogoImageView: ImageView

        lateinit var mAdapter: HomeNoticeAdapter

        init {
            mBaseLayout = itemView.findViewById(R.id.ll_base)
            mRecyclerView = itemView.findViewById(R.id.recycler_view)
            mRecyclerView.isNestedScrollingEnabled = false
            mImageView = itemView.findViewById(R.id.iv_image)
            mTitleTextView = itemView.findViewById(R.id.tv_title)
            mSubTitle = itemView.findViewById(R.id.tv_sub_title)
            mNumberTextView = itemView.findViewById(R.id.tv_number)
            mTilteLayout = itemView.findViewById(R.id.ll_title)
            mLogoImageView = itemView.findViewById(R.id.iv_item_logo)
            // The title row is forced visible because its click is the route into the full notice
            // list.
            mTilteLayout.visibility = View.VISIBLE

            val vSpace: View = itemView.findViewById(R.id.view_space)
            vSpace.visibility = View.VISIBLE

            mRecyclerView.layoutManager = LinearLayoutManager(
                context.context, LinearLayoutManager.VERTICAL, false
            )
            mAdapter = HomeNoticeAdapter(context.requireContext(), "通知公告")
            mAdapter.line = false
            mRecyclerView.adapter = mAdapter
            mTilteLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The extra 0 is passed to NewsListActivity; the business row passes 1 to the
                    // same activity.
                    IntentUtil.startActivity(context.requireContext(), NewsListActivity::class.java, 0)
                }
            })
        }
    }

    /**
     * Business row: structured like the notice row but uses its own adapter label and news list
     * index.
     */
    class BusinessHolder(itemView: View, context: Fragment) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var mBaseLayout: View
        lateinit var mRecyclerView: RecyclerView
        lateinit var mImageView: ImageView
        lateinit var mTitleTextView: TextView
        val mSubTitle: TextView
        val mNumberTextView: TextView
        lateinit var mTilteLayout: View

        lateinit var mLogoImageView: ImageView

        lateinit var mAdapter: HomeNoticeAdapter

        init {
            mBaseLayout = itemView.findViewById(R.id.ll_base)
            mRecyclerView = itemView.findViewById(R.id.recycler_view)
            mRecyclerView.isNestedScrollingEnabled = false
            mImageView = itemView.findViewById(R.id.iv_image)
            mTitleTextView = itemView.findViewById(R.id.tv_title)
            mSubTitle = itemView.findViewById(R.id.tv_sub_title)
            mNumberTextView = itemView.findViewById(R.id.tv_number)
            mTilteLayout = itemView.findViewById(R.id.ll_title)
            mLogoImageView = itemView.findViewById(R.id.iv_item_logo)
            mTilteLayout.visibility = View.VISIBLE

            val vSpace: View = itemView.findViewById(R.id.view_space)
            vSpace.visibility = View.VISIBLE

            mRecyclerView.layoutManager = LinearLayoutManager(
                context.context, LinearLayoutManager.VERTICAL, false
            )
            mAdapter = HomeNoticeAdapter(context.requireContext(), "业务动态")
            mAdapter.line = false
            mRecyclerView.adapter = mAdapter

            mTilteLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    IntentUtil.startActivity(context.requireContext(), NewsListActivity::class.java, 1)
                }
            })
        }
    }


    /**
     * Holds only the update entry view, which the bind step hides.
     */
    class UpdateHolder(itemView: View, context: Fragment) : RecyclerView.ViewHolder(itemView) {

        lateinit var mUpdateView: View

        init {
            mUpdateView = itemView.findViewById(R.id.ll_update)
        }
    }

    /**
     * Inner class so its click handler can reach the adapter's onHomeSchedulesListener.
     */
    inner class MessageHolder(itemView: View, context: Fragment) :
        RecyclerView.ViewHolder(itemView) {
        lateinit var mBaseView: View
        lateinit var mHeadView: ImageView
        lateinit var mTitleTextView: TextView
        lateinit var mTimeTextView: TextView
        lateinit var mBannerText: TextBannerView

        init {
            mBaseView = itemView.findViewById(R.id.ll_base)
            mHeadView = itemView.findViewById(R.id.iv_head)
            mTitleTextView = itemView.findViewById(R.id.tv_title)
            mTimeTextView = itemView.findViewById(R.id.tv_time)
            mBannerText = itemView.findViewById(R.id.tv_banner)
            mBannerText.setItemOnClickListener(object : ITextBannerItemClickListener {
                // Tapping a message item asks the host to open the notice screen. Taps on plain
                // string items do nothing.
                override fun onItemClick(bean: WorkToDoResultBean?, position: Int) {
                    onHomeSchedulesListener?.toNoticeActivity()
                }

                override fun onItemClick(data: String?, position: Int) {
                }

            })
        }
    }

    /**
     * Week calendar row. calendar is the week being shown, and chooseCalendar is the selected day
     * whose schedules are requested.
     */
    inner class DateHolder(
        itemView: View,
        context: Fragment,
        val onHomeSchedulesListener: OnHomeSchedulesListener
    ) :
        RecyclerView.ViewHolder(itemView) {
        val mWeekTitle: TextView
        var calendar: Calendar = Calendar.getInstance()
        var chooseCalendar: Calendar = Calendar.getInstance()

        lateinit var mDateRecyclerView: RecyclerView
        val mEmptyView: View
        lateinit var mItemDataRecyclerView: RecyclerView
        val mDateAdapter: DateEachDayAdapter
        val mItemAdapter: DateEachItemAdapter
        val mTodayView: View

        init {
            mTodayView = itemView.findViewById(R.id.tv_today)
            mDateRecyclerView = itemView.findViewById(R.id.recycler_view)
            mEmptyView = itemView.findViewById(R.id.iv_empty)
            // Seven columns, so the weekday labels fill the first grid row and the seven day cards
            // the second.
            mDateRecyclerView.layoutManager = GridLayoutManager(context.context, 7)
            // The first DateHolder appends seven labels to mDateList. setDay removes only the day
            // cards it created, not these labels.
            mDateAdapter = DateEachDayAdapter(context.requireContext(), mDateList)
            mDateRecyclerView.adapter = mDateAdapter
            mDateAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
                override fun onItemClick(item: Any, position: Int) {
                    if (item is DateCardBean) {
                        // The "today" shortcut is hidden when the tapped card is today and shown
                        // otherwise.
                        mTodayView.visibility = if (item.isToday) View.GONE else View.VISIBLE
                        // Reads the card at the tapped index in mDateList. If that card has no
                        // calendar, the current time is used.
                        chooseCalendar = mDateList[position].calendar ?: Calendar.getInstance()
                        getDetail()
                    }
                }
            })

            mItemDataRecyclerView = itemView.findViewById(R.id.recycler_view_detail)
            mItemDataRecyclerView.layoutManager =
                LinearLayoutManager(context.context, LinearLayoutManager.VERTICAL, false)
            // The detail adapter shares mDateDetailList with the adapter, so filling that list and
            // rebinding updates this view.
            mItemAdapter = DateEachItemAdapter(context.requireContext(), mDateDetailList)
            mItemDataRecyclerView.adapter = mItemAdapter
            mItemAdapter.setOnRecyclerViewItemClick(object : OnRecyclerViewItemClickListener {
                override fun onItemClick(item: Any, position: Int) {
                    context.activity?.also {
                        if (item is HomeSchedulesBean) {
                            // Stamps the selected day's time onto the schedule before opening its
                            // detail. This uses request code 10011, the same code the new-schedule
                            // button uses.
                            item.currentTime = chooseCalendar.timeInMillis
                            IntentUtil.startActivityForResult(
                                it, SchedulesDetailActivity::class.java, item,
                                10011
                            )
                        }
                    }

                }
            })

            mWeekTitle = itemView.findViewById(R.id.tv_week_title)

            // Labels are added only when mDateList has no non-selectable card. Since setDay keeps
            // those, later holders and rebinds do not add them again.
            if (mDateList.none { !it.isCanSelect }) {
                mDateList.add(DateCardBean("日"))
                mDateList.add(DateCardBean("一"))
                mDateList.add(DateCardBean("二"))
                mDateList.add(DateCardBean("三"))
                mDateList.add(DateCardBean("四"))
                mDateList.add(DateCardBean("五"))
                mDateList.add(DateCardBean("六"))
            }
            // Starts on the current week with today selected, which requests both day and week
            // schedules.
            initWeek(0)

            // Moves back one week. The selected day is unchanged, so it stays highlighted only if
            // it falls in the week shown.
            itemView.findViewById<View>(R.id.fl_sub).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    mTodayView.visibility = View.VISIBLE
                    initWeek(-1)

                }
            })
            itemView.findViewById<View>(R.id.fl_add).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    mTodayView.visibility = View.VISIBLE
                    initWeek(1)
                }
            })
            // Jumps back to the current week and today.
            mTodayView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    mTodayView.visibility = View.GONE
                    initWeek(0)
                }
            })
            itemView.findViewById<View>(R.id.tv_new).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    context.activity?.also {
                        IntentUtil.startActivityForResult(
                            it,
                            SchedulesAddActivity::class.java,
                            "", 10011
                        )
                    }
                }
            })
        }

        /**
         * type 0 resets both the shown week and the selected day to now and fetches that day's
         * schedules. -1 and 1 move the shown week by one. Any type rebuilds the day cards and
         * requests that week's schedules.
         */
        fun initWeek(type: Int) {
            when (type) {
                0 -> {
                    calendar = Calendar.getInstance()
                    chooseCalendar = Calendar.getInstance()
                    getDetail()
                }
                -1 -> calendar.add(Calendar.WEEK_OF_MONTH, -1)
                1 -> calendar.add(Calendar.WEEK_OF_MONTH, 1)
            }
            setDay(type)

        }

        private fun setDay(type: Int) {

            // Drops the previous week's day cards and keeps the weekday labels.
            mDateList.removeAll { it.isCanSelect }

            val calendarTemp = calendar.clone() as Calendar
            // Steps back to that week's Sunday. For a Wednesday, DAY_OF_WEEK is 4, so 3 days are
            // subtracted.
            calendarTemp.add(Calendar.DATE, -(calendarTemp.get(Calendar.DAY_OF_WEEK) - 1))
            val caTemp = calendarTemp.clone() as Calendar
            // startTime is that Sunday at 00:00:00, and endTime is the same moment seven days
            // later. Both are sent to the listener.
            caTemp.set(Calendar.HOUR_OF_DAY, 0)
            caTemp.set(Calendar.MINUTE, 0)
            caTemp.set(Calendar.SECOND, 0)
            val startTime: Long = caTemp.timeInMillis
            caTemp.add(Calendar.DATE, 7)
            val endTime: Long = caTemp.timeInMillis
            onHomeSchedulesListener.getWeekSchedules(startTime, endTime)


            // MONTH is zero-based, hence + 1. The week number is the Sunday's WEEK_OF_MONTH, so a
            // week crossing into a new month is titled by the earlier month.
            mWeekTitle.text =
                "${calendarTemp.get(Calendar.MONTH) + 1}月第${calendarTemp.get(Calendar.WEEK_OF_MONTH)}周"
            // 循环日信息
            for (i in 0..6) {
                val date: String = calendarTemp.get(Calendar.DAY_OF_MONTH).toString()
                val calendarC: Calendar = calendarTemp.clone() as Calendar
                val cardBean = DateCardBean(date, true, calendarC)
                // A card is selected only when its day, month and year all equal chooseCalendar's,
                // so the highlight disappears in weeks that do not contain the chosen day.
                cardBean.isSelected =
                    (calendarTemp.get(Calendar.DATE) == chooseCalendar.get(Calendar.DATE)) &&
                            calendarTemp.get(Calendar.YEAR) == chooseCalendar.get(Calendar.YEAR) &&
                            calendarTemp.get(Calendar.MONTH) == chooseCalendar.get(Calendar.MONTH)
                // Each card keeps its own clone of the date, which the day click handler later
                // reads back as chooseCalendar.
                mDateList.add(cardBean)
                calendarTemp.add(Calendar.DATE, 1)
            }
            mDateAdapter.notifyDataSetChanged()
        }

        /**
         * Sends the selected day as a compact year-month-day string with no separators, for the
         * host to load that day's schedules.
         */
        fun getDetail() {
            val dataTime = SimpleDateFormat("yyyyMMdd").format(chooseCalendar.time)
            onHomeSchedulesListener.getDaySchedules(dataTime)
        }

    }

    /**
     * Replaces the list reference, not its contents, and redraws every row.
     */
    fun setList(mData: ArrayList<HomeDataBean>) {
        datas = mData
        this.notifyDataSetChanged()
    }

    /**
     * Base id for indicator buttons; page i gets idStart + i.
     */
    var idStart: Int = 16250

    /**
     * Kept on the adapter rather than the holder so the checked page can be read back when the app
     * row is rebound.
     */
    val radioButtons = ArrayList<RadioButton>()

    /**
     * Indicator size and equal left and right margins come from dimension resources.
     */
    private fun getRadioLayoutParams(): RadioGroup.LayoutParams {
        val params: RadioGroup.LayoutParams
        params = RadioGroup.LayoutParams(
            mContext.resources.getDimensionPixelSize(R.dimen.home_head_indicator_width),
            mContext.resources.getDimensionPixelSize(R.dimen.home_head_indicator_height)
        )
        params.leftMargin =
            mContext!!.resources.getDimensionPixelSize(R.dimen.home_head_indicator_margin)
        params.rightMargin =
            mContext.resources.getDimensionPixelSize(R.dimen.home_head_indicator_margin)
        return params
    }

    /**
     * The default radio circle is removed, and the background is a selector that draws one color
     * when checked and another otherwise.
     */
    private fun getRadioButton(context: Context?, index: Int): RadioButton {
        val radioButton = RadioButton(context)
        radioButton.buttonDrawable = null
        radioButton.id = idStart + index

        radioButton.background = DrawableUtil.getSelector(intArrayOf(android.R.attr.state_checked),
            DrawableUtil.getShapeDrawable(
                0,
                Color.parseColor("#C6181D")
            ),
            intArrayOf(),
            DrawableUtil.getShapeDrawable(
                0,
                Color.parseColor("#D8D8D8")
            )
        )
        return radioButton
    }

    private fun initTitleImage(
        item: HomeDataBean.TYPE, imageView: ImageView,
        logoImageView: ImageView,
        titleTextView: TextView,
        subTitleView: TextView
    ) {
        // Image resources are applied only when positive, so a type with 0 keeps whatever the
        // holder set in init. Titles are always overwritten.
        if (item.mImgResId > 0) {
            imageView.setImageResource(item.mImgResId)
        }
        if (item.mLogoRes > 0) {
            logoImageView.setImageResource(item.mLogoRes)
        }
        titleTextView.text = item.mTitle
        subTitleView.text = item.mSubTitle
    }

    /**
     * Host callbacks: the calendar row requests day and week schedules, and the message and app
     * rows ask it to navigate.
     */
    interface OnHomeSchedulesListener {
        fun getDaySchedules(day: String)
        fun getWeekSchedules(startTime: Long, endTime: Long)

        fun toNoticeActivity()

        fun toMessageTab()

        fun toInformationTab()
    }
}
