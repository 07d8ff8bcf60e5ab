/*
 * Runs an action chosen by index on an untyped target. Index 3 casts the target to
 * FirestoreManager and calls onTimeout; other indexes do nothing.
 */
package app.core.common.shared.support.misc

import common.FirestoreManager

/** Runs the task chosen by index on its target; 3 is the checkout's Firestore wait running out. */
class IndexedRunnable(val target: Any, val index: Int) : Runnable {
    override fun run() {
        when (index) {
            3 -> (target as FirestoreManager).onTimeout()
        }
    }
}
