package com.velvavo.eamp.bean

/**
 * One card of the home screen (HomeFragment). type picks the card holder ("banner", "app",
 * "notice", "todo", "edit"); title and buttonName are the card's heading and its button label.
 */
class HomeCardBean {
    /**
     * A plain class, not Serializable, so it cannot travel as an intent extra.
     */
    var type: String? = null
    var title: String? = null
    var buttonName: String? = null
}
