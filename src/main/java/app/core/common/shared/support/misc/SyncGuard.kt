/*
 * Runs each section while holding the SyncGuard object's own monitor, so sections called from
 * anywhere run one at a time.
 */
package app.core.common.shared.support.misc

/** Runs a section of work under one lock. */
object SyncGuard {
    /** A guarded section and its result. */
    interface Section {
        fun execute(): Any?
    }

    @JvmStatic
    fun run(section: Section): Any? = synchronized(this) { section.execute() }
}
