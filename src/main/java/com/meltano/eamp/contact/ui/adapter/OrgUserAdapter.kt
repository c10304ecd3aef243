/*
 * Binds a list of Contact rows into item_org_user views for a contact search or browse list, where
 * each row is a group session, a user or any other entry shown as an organization.
 * onBindViewHolder picks the avatar placeholder, the right-hand label and the checkbox state from
 * the row kind. The public flags set before binding decide three things: whether rows are
 * selectable, whether a section header appears where emp_type changes, and whether a "more" footer
 * opens a fuller list. In choose mode the checkbox reads its state from
 * ChooseContactConfig.chooseOrderContact, and a click updates that shared selection and then
 * re-binds the row. getPositionForSection maps an index letter to a row for side-bar jumping.
 */
package com.meltano.eamp.contact.ui.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.meltano.eamp.contact.R
import com.meltano.eamp.contact.config.ChooseContactConfig
import com.meltano.eamp.contact.ui.activity.AllContactActivity
import com.meltano.eamp.contact.ui.activity.MyGroupListActivity
import com.meltano.eamp.db.contact.config.ContactConfig
import com.meltano.eamp.db.contact.entity.Contact
import com.velvavo.eamp.base.adapter.BaseAdapter
import com.velvavo.eamp.base.adapter.ViewHolder
import com.velvavo.eamp.base.util.StrUtils
import com.velvavo.eamp.base.util.ToastUtil

import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.GlideUtil

class OrgUserAdapter(var mContext: Context, var mData: ArrayList<Contact>) : BaseAdapter<ViewHolder>() {

    companion object {
        /**
         * Key in a Contact's values; when that key holds a value, the row shows the footer, and
         * the value's text is also the footer label that decides which activity a click opens.
         */
        const val BOTTOM_STR_KEY = "bottomStr"
    }

    override fun getItem(position: Int): Contact {
        return mData[position]
    }

    /**
     * Sent as the "str" extra to the activity opened from the footer.
     */
    var searchContent: String? = null
    /**
     * Turns on checkboxes and makes user-row clicks toggle selection instead of opening details.
     */
    var isChoose = false
    var showTip = false
    var showBottomTip = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.item_org_user, parent, false)
        return ViewHolder(rootView)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = getItem(position)

        holder.itemView.findViewById<TextView>(R.id.contacts_name).text = item.emp_name
        // Session rows set the head image, hide the extra label and clear the checkbox and
        // background, since a recycled user row may have set them.
        if (item.isSession) {
            holder.itemView.findViewById<CheckBox>(R.id.contacts_cb).isChecked = false
            holder.itemView.findViewById<CheckBox>(R.id.contacts_cb).visibility = View.GONE
            holder.itemView.setBackgroundColor(mContext.resources.getColor(android.R.color.transparent))
            GlideUtil.getInstance().loadCircleImage(
                mContext,
                R.drawable.default_contact_org,
                item.emp_head_img, holder.itemView.findViewById(R.id.contacts_icon_head)

            )
            holder.itemView.findViewById<TextView>(R.id.contacts_other).visibility = View.INVISIBLE

        } else {
            if (item.isUser) {
                // An emp_sex of "2" selects the woman placeholder; any other value, null included,
                // falls back to the man placeholder.
                when {
                    "2" == item.emp_sex -> GlideUtil.getInstance().loadCircleImage(
                        mContext,
                        R.drawable.default_contact_woman,
                        item.emp_head_img, holder.itemView.findViewById(R.id.contacts_icon_head)
                    )
                    else -> GlideUtil.getInstance().loadCircleImage(
                        mContext,
                        R.drawable.default_contact_man,
                        item.emp_head_img, holder.itemView.findViewById(R.id.contacts_icon_head)
                    )
                }


                holder.itemView.findViewById<CheckBox>(R.id.contacts_cb).visibility = if (isChoose) View.VISIBLE else View.GONE

                // Both branches make the label visible, so a row recycled from an INVISIBLE count
                // label is shown again.
                if ("1" == StrUtils.o2s(item.getValue("isManager"))) {
                    holder.itemView.findViewById<TextView>(R.id.contacts_other).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.contacts_other).text = "管理员"
                } else {
                    holder.itemView.findViewById<TextView>(R.id.contacts_other).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.contacts_other).text = "普通成员"
                }


                if (isChoose) {
                    // The checkbox only mirrors the shared selection map keyed by emp_pk_id, so a
                    // re-bind after a click is what updates it.
                    holder.itemView.findViewById<CheckBox>(R.id.contacts_cb).isChecked =
                        ChooseContactConfig.chooseOrderContact.containsKey(item.emp_pk_id)
                    holder.itemView.findViewById<CheckBox>(R.id.contacts_cb).isEnabled = true
                    holder.itemView.setBackgroundResource(R.drawable.item_press_selector)

                }


            } else {
                holder.itemView.findViewById<CheckBox>(R.id.contacts_cb).isChecked = false
                holder.itemView.findViewById<CheckBox>(R.id.contacts_cb).visibility = View.GONE
                holder.itemView.setBackgroundColor(mContext.resources.getColor(android.R.color.transparent))
                GlideUtil.getInstance().loadCircleImage(
                    mContext,
                    R.drawable.icon_default_organization,
                    item.emp_head_img, holder.itemView.findViewById(R.id.contacts_icon_head)
                )

                // An empty or "0" count uses INVISIBLE rather than GONE, so the label keeps its
                // space; a count of 12 shows "12人".
                if (StrUtils.isEmpty(item.getValue("count")) ||"0" == StrUtils.o2s(item.getValue("count"))) {
                    holder.itemView.findViewById<TextView>(R.id.contacts_other).visibility = View.INVISIBLE
                } else {
                    holder.itemView.findViewById<TextView>(R.id.contacts_other).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.contacts_other).text =
                        StrUtils.o2s(item.getValue("count")) + "人"
                }
            }
        }


        holder.itemView.findViewById<TextView>(R.id.mTipTextView).apply {
            visibility =
                if (showTip && (position == 0 || (position != 0 && item.emp_type != getItem(position - 1).emp_type))) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            text = when {
                item.isOrg -> "组织"
                item.isSession -> "群组"
                else -> "联系人"
            }
        }


        holder.itemView.findViewById<LinearLayout>(R.id.mMoreLayout).apply {

            // Reset to GONE first so a recycled row that no longer has a footer value hides it.
            visibility = View.GONE
            if (showBottomTip && null != item.getValue(BOTTOM_STR_KEY)) {

                holder.itemView.findViewById<TextView>(R.id.mTypeTextView).text =
                    StrUtils.o2s(item.getValue(BOTTOM_STR_KEY))
                visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.mMoreLayout).setOnClickListener(object : View.OnClickListener {

                    override fun onClick(p0: View?) {
                        val intent = Intent()
                        intent.putExtra("str", searchContent)
                        // The target depends on the footer's displayed text: "更多联系人" opens
                        // AllContactActivity with type "联系人", and "更多群组" opens
                        // MyGroupListActivity.
                        if ("更多联系人" == holder.itemView.findViewById<TextView>(R.id.mTypeTextView).text) {
                            intent.putExtra("type", "联系人")
                            intent.setClass(mContext, AllContactActivity::class.java)
                        } else if ("更多群组" == holder.itemView.findViewById<TextView>(R.id.mTypeTextView).text) {
                            intent.setClass(mContext, MyGroupListActivity::class.java)
                        }
                        intent.putExtra("isChooseMode", isChoose)
                        mContext.startActivity(intent)
                    }

                })

            }

        }



        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (item.isUser) {
                    if(isChoose){
                        // A user cannot select themselves; their emp_id is compared against the
                        // signed-in DE.userId.
                        if (item.emp_id == DE.userId) {
                            ToastUtil.showToast("不能选择自己")
                        } else {
                            ChooseContactConfig.addChooseContactPKId(item)
                            // Re-binding this position makes the checkbox re-read
                            // chooseOrderContact after the selection change.
                            notifyItemChanged(position)
                        }
                    }
                    else {

                        val intent = Intent()
                        intent.putExtra("userId", StrUtils.o2s(item.emp_id))
                        // The detail screen is started by a class name from ContactConfig rather
                        // than by a class reference.
                        intent.setClassName(mContext, ContactConfig.ContactDetialActivity)
                        mContext.startActivity(intent)
                    }

                }
                // Called for every row kind after the built-in handling, so the listener also sees
                // session and organization clicks.
                mItemClickListenerListener?.onItemClick(item, position)
            }

        })
    }


    /**
     * 根据每一个字的拼音第一个字符串来确定它第一次出现的位置
     *
     * @param section 字符串的第一个字母
     * @return mData集合中首个以section开头的位置，如果不存在则返回-1
     */
    fun getPositionForSection(section: Char): Int {

        // '★' always jumps to the top of the list.
        if (section == '★')
            return 0


        // Linear scan that returns the first row whose sortLetters, upper-cased, starts with
        // section; for rows "a", "bob" and section 'B' it returns 1, and rows with empty
        // sortLetters are skipped.
        for (i in 0 until itemCount) {


            val item = mData[i]
            val sortStr = item.sortLetters
            if (!TextUtils.isEmpty(sortStr)) {
                val firstChar = sortStr!!.toUpperCase()[0]
                if (firstChar == section) {
                    return i
                }
            }
        }

        return -1
    }

}
