/*
 * Shows public-account search results, one row per PublicAccount in mData, using the
 * item_search_app layout. onBindViewHolder fills each row's title, subtitle, logo and follow state
 * from its item. It reads two keyed values from the item: "keyWord" drives the title highlighting
 * through matcherSearchText, and "attention" is compared with WorkViewModel.FAVORITE_VALUE. A tap
 * on the add view is passed to the inherited mItemClickListenerListener, and a tap on the row goes
 * to PubJumpUtils.
 */
package com.velvavo.eamp.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.ui.utils.PubJumpUtils
import com.velvavo.eamp.viewmodel.WorkViewModel
import core.eamp.cc.base.utils.GlideUtil
import java.util.ArrayList
import java.util.regex.Pattern

/**
 *  公众号搜索adapter
 */
class SearchAppAdapter(var mContext: Context, var mData: ArrayList<PublicAccount>) :
    BaseAdapter<ViewHolder>() {
    /**
     * Indexes straight into mData, so the position must come from the range reported by
     * getItemCount.
     */
    override fun getItem(position: Int): PublicAccount {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_search_app, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        getItem(position).let { item ->
            /** 设置标题 */
            holder.itemView.findViewById<TextView>(R.id.mTitleTextView).text =
                StrUtils.o2s(item.appName)
            // Colours every literal occurrence of the item's "keyWord" value inside the app name
            // with the fixed blue.
            val result = matcherSearchText(
                Color.parseColor("#4769FF"),
                StrUtils.o2s(item.appName),
                item.getValue("keyWord").toString()
            )
            // Replaces the plain title set just above with the highlighted SpannableString.
            holder.itemView.findViewById<TextView>(R.id.mTitleTextView).text = result

            /** 设置副标题 */
            holder.itemView.findViewById<TextView>(R.id.mSubTitleTextView).text =
                StrUtils.o2s(item.funcDesc)

            /** 设置头像 */
            GlideUtil.getInstance().loadImage(
                mContext,
                item.headImg,
                holder.itemView.findViewById<ImageView>(R.id.mLogoImageView),
                core.eamp.cc.net.R.drawable.ic_launcher
            )

            /** 显示是否已关注 */
            if (item.getValue("attention") == WorkViewModel.FAVORITE_VALUE[1]) {
                // The "already added" label shows only when attention equals FAVORITE_VALUE[1];
                // the add control is hidden in that case.
                holder.itemView.findViewById<TextView>(R.id.mAlreadyAddView).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.mNoAddView).visibility =
                    View.GONE
            } else {
                // Any other attention value, including ones matching neither entry, shows the add
                // control instead.
                holder.itemView.findViewById<TextView>(R.id.mAlreadyAddView).visibility =
                    View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.mNoAddView).visibility =
                    View.VISIBLE
            }

            /** 点击关注 */
            holder.itemView.findViewById<View>(R.id.viewAdd)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The listener is told only when the item is still unfollowed
                        // (FAVORITE_VALUE[0]), so taps on an already followed row do nothing. The
                        // bound position is captured here, so it can be stale if the list changes
                        // without a rebind.
                        if (item.getValue("attention") == WorkViewModel.FAVORITE_VALUE[0]) {
                            mItemClickListenerListener?.onItemClick(item, position)
                        }
                    }

                })

            /** 点击公众号 */
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A tap anywhere else on the row opens the account, whatever its follow state.
                    PubJumpUtils.pubJumpTo(mContext, item)
                }

            })
        }
    }

    /**
     * Finds non-overlapping, case-sensitive literal matches from left to right and spans each one;
     * for text "ab xab" and keyword "ab" it colours ranges 0–2 and 4–6. Text with no match comes
     * back unstyled.
     */
    fun matcherSearchText(color: Int, text: String, keyword: String): SpannableString {
        val spannableString = SpannableString(text)
        // keyword is matched literally, not as a regular expression
        val p = Pattern.compile(Pattern.quote(keyword))
        val m = p.matcher(spannableString)
        while (m.find()) {
            val start = m.start()
            val end = m.end()
            // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of a match is not coloured.
            spannableString.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }
}
