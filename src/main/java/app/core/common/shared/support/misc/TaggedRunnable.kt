package app.core.common.shared.support.misc

/**
 * Runnable that performs one of several deferred actions, chosen by [type]. Every type is left out:
 * each targets a class the first commit lacks (see README).
 */
class TaggedRunnable(
    @JvmField val type: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : Runnable {

    /**
     * Each type expects a fixed target and payload class, and a mismatch throws
     * ClassCastException.
     */
    override fun run() {
        when (type) {
        }

    }
}
