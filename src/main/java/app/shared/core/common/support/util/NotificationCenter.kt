/*
 * Keeps one shared unread-notification counter for the process, created on first use.
 */
package app.shared.core.common.support.util

/** Counts the notifications the user has not opened yet. */
class NotificationCenter private constructor() {
    var unreadCount: Int = 0

    companion object {
        private var instance: NotificationCenter? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): NotificationCenter? {
            // Synchronized, so two threads asking at once still share one instance, and the result
            // is never null.
            if (instance == null) instance = NotificationCenter()
            return instance
        }
    }
}
