package com.meltano.eamp.im.ui.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.meltano.eamp.db.contact.dbhelper.ContactDaoHelper
import com.meltano.eamp.im.R
import com.meltano.eamp.im.moudle.MessageSession
import com.meltano.eamp.im.utils.emoji.EmojiParser
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.base.util.LogUtil
import com.velvavo.eamp.base.util.StrUtils

import core.eamp.cc.base.utils.DateUtil
import core.eamp.cc.base.utils.GlideUtil

import java.util.regex.Pattern

/**
 * 会话列表adapter
 */
class SessionAdapter(mContext: Context, mDatas: ArrayList<MessageSession>) : BaseAdapter<ViewHolder>() {

    var mContext = mContext

    var mDatas = mDatas

    var keyWord: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_main_session, parent, false)

        return ViewHolder(view)
    }

    override fun getItem(position: Int) = mDatas[position]

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = getItem(position)
        if (bean.title != null) {
            LogUtil.e("sessionPic_onBindViewHolder", bean.title)
        }
        val badgeNumber = bean.badgeNumber
        holder.itemView.apply {
            findViewById<ImageView>(R.id.mHeadImageView).setImageResource(R.drawable.default_contact_man)
            // The group picture is tagged with the session the row shows, so that a member picture
            // loaded after the row was reused for another session is dropped.
            findViewById<core.eamp.cc.base.ui.views.CompositionAvatarView>(R.id.mCircleHeadImageView).tag = bean
            // 区分群组和单聊
            if (bean.sessionType == "p2p" || bean.sessionType == "notification") {
                findViewById<ImageView>(R.id.mHeadImageView).visibility = View.VISIBLE
                findViewById<core.eamp.cc.base.ui.views.CompositionAvatarView>(R.id.mCircleHeadImageView).visibility = View.GONE
                GlideUtil.getInstance().loadCircleImage(mContext,
                        if (bean.sessionType == "p2p") R.drawable.default_contact_man else R.drawable.default_contact_org,
                        bean.sessionPic,
                        findViewById(R.id.mHeadImageView))
            } else {
                findViewById<ImageView>(R.id.mHeadImageView).visibility = View.VISIBLE
                findViewById<core.eamp.cc.base.ui.views.CompositionAvatarView>(R.id.mCircleHeadImageView).visibility = View.GONE
                if (!StrUtils.isEmpty(bean.sessionPic)) {
                    GlideUtil.getInstance().loadCircleImage(mContext,
                            if (bean.sessionType == "p2p") R.drawable.default_contact_man else R.drawable.default_contact_org, bean.sessionPic, findViewById(R.id.mHeadImageView))
                } else if (bean.content["members"] is List<*>) {
                    findViewById<ImageView>(R.id.mHeadImageView).visibility = View.GONE
                    findViewById<core.eamp.cc.base.ui.views.CompositionAvatarView>(R.id.mCircleHeadImageView).visibility = View.VISIBLE
                    findViewById<core.eamp.cc.base.ui.views.CompositionAvatarView>(R.id.mCircleHeadImageView).clearDrawable()
                    val value = bean.content["members"] as List<Map<String, Any?>>?
                    value?.let {
                        if (it.isNotEmpty()) {
                            var size = it.size
                            for (i in 0 until size) {
                                findViewById<core.eamp.cc.base.ui.views.CompositionAvatarView>(R.id.mCircleHeadImageView).addDrawable(i, resources.getDrawable(R.drawable.default_contact_man))
                                val item = it[i]
                                val userId = item["userId"]
                                if (!StrUtils.isEmpty(userId)) {
                                    val contact = ContactDaoHelper.queryContactById(StrUtils.o2s(userId))
                                    contact?.let { contact1 ->
                                        Glide.with(context).load(contact1.emp_head_img ?: "").into(object : SimpleTarget<Drawable>() {
                                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                                if (findViewById<core.eamp.cc.base.ui.views.CompositionAvatarView>(R.id.mCircleHeadImageView).tag === bean)
                                                    findViewById<core.eamp.cc.base.ui.views.CompositionAvatarView>(R.id.mCircleHeadImageView).addDrawable(i, resource)
                                            }

                                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                                if (findViewById<core.eamp.cc.base.ui.views.CompositionAvatarView>(R.id.mCircleHeadImageView).tag === bean)
                                                    findViewById<core.eamp.cc.base.ui.views.CompositionAvatarView>(R.id.mCircleHeadImageView).addDrawable(i, resources.getDrawable(R.drawable.default_contact_man))
                                            }
                                        })

                                    }
                                }
                                if (i == 4) break
                            }
                        }
                    }
                }

            }
            findViewById<TextView>(R.id.mTitleTextView).text = matcherSearchText(Color.parseColor("#4769FF"), bean.title, keyWord)
            findViewById<TextView>(R.id.mDetailTextView).text = EmojiParser.demojizedText(bean.subContent ?: "")


            findViewById<TextView>(R.id.mRecentTimeTextView).text = DateUtil.getMessageTimestamp(mContext, bean.update_time)
            findViewById<TextView>(R.id.mRedUnReadNumberView).apply {
                visibility = when (badgeNumber <= 0) {
                    true -> View.GONE
                    else -> {
                        text = when (badgeNumber <= 99) {
                            true -> badgeNumber.toString()
                            else -> "99+"
                        }
                        View.VISIBLE
                    }
                }
            }
            val reMap = bean.content["mySessionSetting"] as Map<String, Any>?

            val strMap = if (reMap == null) {
                "false"
            } else {
                StrUtils.o2s(reMap["isNodisturb"]) ?: "false"
            }
            val topStrMap = if (reMap == null) {


            } else {
                StrUtils.o2s(reMap["isTop"]) ?: "false"
            }
            findViewById<ImageView>(R.id.mUnDisturb).visibility = if ("true" == strMap) View.VISIBLE else View.GONE
            val resourceId = R.drawable.item_press_selector
            setOnClickListener { mItemClickListenerListener?.onItemClick(bean, position) }
            setOnLongClickListener {
                mItemLongClickListenerListener?.onItemLongClick(holder, bean, position)
                true
            }

        }
    }

    /**
     * 将text中与keyword相同的部分用color高亮
     */
    fun matcherSearchText(color: Int, text: String?, keyword: String?): SpannableString {
        val ss = SpannableString(text ?: "")
        keyword?.let { str ->
            val pattern = Pattern.compile(Pattern.quote(str))
            val matcher = pattern.matcher(ss)
            while (matcher.find()) {
                val start = matcher.start()

                val end = matcher.end()
                ss.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return ss
    }


    override fun getItemCount() = mDatas.size


    /**
     * 分割线
     */
    class DividerItemDecoration(private val context: Context, orientation: Int, drwaiD: Int) : RecyclerView.ItemDecoration() {

        private var mOrientation: Int = 0

        private val mDivider: Drawable?

        init {
            mDivider = ContextCompat.getDrawable(context, drwaiD)
            setOrientation(orientation)
        }

        fun setOrientation(orientation: Int) {
            if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
                throw IllegalArgumentException("invalid orientation")
            }
            mOrientation = orientation
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            if (mOrientation == VERTICAL_LIST) {
                drawVertical(c, parent)
            } else {
                drawHorizontal(c, parent)
            }
        }

        fun drawVertical(c: Canvas?, parent: RecyclerView) {
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val left = child.paddingLeft
                val right = child.width - child.paddingRight
                val top = child.bottom + params.bottomMargin
                val bottom = top + mDivider!!.intrinsicHeight
                mDivider.setBounds(left, top, right, bottom)
                mDivider.draw(c!!)
            }
        }

        fun drawHorizontal(c: Canvas?, parent: RecyclerView) {
            val top = parent.paddingTop
            val bottom = parent.height - parent.paddingBottom

            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val left = child.right + params.rightMargin
                val right = left + mDivider!!.intrinsicHeight
                mDivider.setBounds(left, top, right, bottom)
                mDivider.draw(c!!)
            }
        }

        companion object {
            const val HORIZONTAL_LIST = 0
            const val VERTICAL_LIST = 1
        }
    }
}
