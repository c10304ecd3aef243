package com.meltano.eamp.notification

/**
 * What one view (viewId) of a custom notification layout shows: a text for a TextView or an icon for
 * an ImageView.
 */
class NotificationConfig {
    var viewId: Int = 0
    var text: CharSequence? = null
    /**
     * When icon is set, text is ignored for this view.
     */
    var icon: NotificationIcon? = null
}
