package com.velvavo.eamp.third

import com.velvavo.eamp.bean.WorkToDoResultBean

/**
 * Click on the line a TextBannerView shows: the text form for plain text lists, the bean form for
 * the to-do messages.
 */
interface ITextBannerItemClickListener {
    /**
     * No default bodies, so implementers must write both; TextBannerView only calls the bean form.
     */
    fun onItemClick(data: String?, position: Int)

    fun onItemClick(bean: WorkToDoResultBean?, position: Int)
}
