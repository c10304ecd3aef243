package com.meltano.eamp.notification

/**
 * Helpers for the message notifications.
 */
object NotificationUtils {

    /**
     * The notification id of a session for a user: the same pair always gets the same id, so a new
     * message of that session replaces its earlier notification.
     */
    @JvmStatic
    fun getNotificationNumber(sessionId: String, userId: String): Int {
        // The id may be negative, and two different pairs can hash to the same id.
        return (sessionId + "_" + userId).hashCode()
    }
}
