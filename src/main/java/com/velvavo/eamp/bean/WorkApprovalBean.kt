/*
 * Carries one approval work item decoded from JSON: applicant, assignee, task, timestamps and
 * spare remark fields. Private setters leave every property read-only outside the class; Gson
 * fills the backing fields by reflection, and keys missing from the JSON keep the declared
 * defaults.
 */
package com.velvavo.eamp.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class WorkApprovalBean : Serializable {
    var actType: String? = null
        private set
    /**
     * The JSON key appId lands in appIdX; renaming this property without the annotation would
     * leave it null.
     */
    @SerializedName("appId")
    var appIdX: String? = null
        private set
    var appLink: String? = null
        private set
    /**
     * Times are held as Double; a missing key leaves 0.0, which callers cannot tell apart from a
     * real zero value.
     */
    var applyTime = 0.0
        private set
    var applyUserId: String? = null
        private set
    var applyUserName: String? = null
        private set
    var assignee: String? = null
        private set
    var businessId: String? = null
        private set
    var businessKey: String? = null
        private set
    var candidate: String? = null
        private set
    var categoryId: String? = null
        private set
    var createTime = 0.0
        private set
    var deleteReason: String? = null
        private set
    var finishTime = 0.0
        private set
    var moduleId: String? = null
        private set
    var proName: String? = null
        private set
    var proType: String? = null
        private set
    var procInstId: String? = null
        private set
    var remark1: String? = null
        private set
    var remark2: String? = null
        private set
    var remark3: String? = null
        private set
    var remark4: String? = null
        private set
    var remark5: String? = null
        private set
    var status: String? = null
        private set
    var taskComment: String? = null
        private set
    var taskId: String? = null
        private set
    var taskName: String? = null
        private set
    /**
     * The element type is left open, so Gson builds plain objects and callers must cast each
     * entry.
     */
    var taskUserIds: List<*>? = null
        private set
    var taskUserNames: List<*>? = null
        private set
    var title: String? = null
        private set
    var webLink: String? = null
        private set
    var workContent: String? = null
        private set
    var workId: String? = null
        private set
    var workLevel: String? = null
        private set
}
