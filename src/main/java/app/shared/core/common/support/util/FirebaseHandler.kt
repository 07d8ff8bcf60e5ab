/*
 * Clears the unread-notification count kept by NotificationCenter's single instance.
 */
package app.shared.core.common.support.util

/** Notification bookkeeping done when the user opens the notification list. */
object FirebaseHandler {
    /** Marks every notification as seen. */
    @JvmStatic
    fun reset() {
        NotificationCenter.getInstance()?.unreadCount = 0
    }
}
