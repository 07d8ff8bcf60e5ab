/*
 * Exposes Kotlin's null-aware String? equality as a static method that Java can call.
 */
package app.core.common.shared.support.misc

object StringCompat {
    /** Whether two texts are the same, null equal only to null; letter case counts unless ignoreCase. */
    @JvmStatic
    fun sameText(first: String?, second: String?, ignoreCase: Boolean): Boolean = first.equals(second, ignoreCase)
}
