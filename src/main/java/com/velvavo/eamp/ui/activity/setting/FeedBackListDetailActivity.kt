/*
 * Shows one feedback entry passed in through the intent extra "data", filling the text fields
 * straight from the bean before loading its reply and attached images through the view model. The
 * request to getFeedBackResource is made first, and the results arrive later through the mFeedBack
 * and mImages LiveData. The reply block is shown only when a reply arrives, and the image divider
 * only when at least one image arrives. The system and type codes in the bean are turned into
 * labels through two fixed lookup maps.
 */
package com.velvavo.eamp.ui.activity.setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.cc.mobile.teach.R
import com.velvavo.eamp.base.activity.BaseActivity
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.bean.FeedBackBean
import com.velvavo.eamp.ui.activity.setting.adapter.FeedBackDetailGridImageAdapter
import com.velvavo.eamp.viewmodel.FeedBackViewModel
import kotlinx.android.synthetic.main.activity_feed_back_list_item_detail.*

class FeedBackListDetailActivity : BaseActivity<FeedBackViewModel>() {
    private val mModel: FeedBackViewModel by viewModels()
    // Backing list of the image adapter; it is only cleared and refilled in place, so the adapter
    // keeps seeing the same instance.
    private val mImageList = arrayListOf<String>()
    private lateinit var mFeedBackDetailGridImageAdapter: FeedBackDetailGridImageAdapter
    // Keyed by the bean's feedbackSys code. An unknown code gives null, and the string
    // concatenation then shows the text "null".
    private val mMapSys = mapOf(
        "hqglxt" to "后勤管理系统",
        "jgswsjpt" to "机关事务数据平台",
        "dsjkshjm" to "大数据可视化建模",
        "ggjgjnglxt" to "公共机构节能管理系统",
        "ggycjdglxt" to "公共用车监督管理系统",
        "sjzhhjzs" to "数据综合汇聚展示",
        "tytjtb" to "统一统计图表"
    )
    // Keyed by feedbackType codes "1" to "5"; for example "4" picks the fourth label. Unknown
    // codes show "null" the same way.
    private val mMapType = mapOf("1" to "界面美观", "2" to "操作体验", "3" to "功能服务", "4" to "系统错误", "5" to "其他")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back_list_item_detail)
        initTakePhoto()?.onCreate(savedInstanceState)
        setViewModel(mModel)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The cast throws if the extra is missing or is not a FeedBackBean.
        val bean = intent.getSerializableExtra("data") as FeedBackBean
        mModel.getFeedBackResource(bean.feedbackId)
        getMTitleBar()?.setLeftTitleText("反馈详情")
        feedTitle.text = bean.title
        feedContent.text = bean.content
        // Only "0" gets the pending style. Any other value, null included, gets the replied style.
        if (bean.status == "0") {
            feedStatus.setBackgroundResource(R.drawable.feed_back_shape_off)
            feedStatus.text = "待回复"
        } else {
            feedStatus.setBackgroundResource(R.drawable.feed_back_shape_on)
            feedStatus.text = "已回复"
        }
        feedType.text = "反馈类型：" + mMapType[bean.feedbackType]
        feedSys.text = "业务系统：" + mMapSys[bean.feedbackSys]
        feedBackTime.text = "提交时间：" + StrUtils.formatTime(StrUtils.formatLong(bean.createTime))
        // Images are laid out in a three-column grid.
        mFeedRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mFeedBackDetailGridImageAdapter = FeedBackDetailGridImageAdapter(this, mImageList)
        mFeedRecyclerView.adapter = mFeedBackDetailGridImageAdapter
        mFeedBackDetailGridImageAdapter.notifyDataSetChanged()

        // A null reply leaves layout_back as the layout defines it.
        mModel.mFeedBack.observe(this, {
            if(it != null){
                feedBackContent.text = it.handleContent
                feedBackMan.text = "回复人:      " + it.handleUserName +"   "+ it.orgName
                feedRebackTime.text = "回复时间:  " + it.handleTime
                layout_back.visibility = View.VISIBLE
            }
        })

        mModel.mImages.observe(this, {
            mImageList.clear()
            mImageList.addAll(it)
            mFeedBackDetailGridImageAdapter.notifyDataSetChanged()
            // The divider is only ever turned visible here and is never hidden again if a later
            // update is empty.
            if(mImageList.size > 0){
                lineView.visibility = View.VISIBLE
            }
        })
    }
}
