/*
 * Pairs a feedback record with the list of its handling steps.
 */
package com.velvavo.eamp.bean

import java.io.Serializable

/**
 * @Description: 意见反馈详情信息
 */
class FeedBeanDetail: Serializable {
    var feedback: FeedBackBean? = null

    var handlelist: List<FeedBackBean.HandleInfo>? = null
}
