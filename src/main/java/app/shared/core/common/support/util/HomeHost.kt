/*
 * Lets home screens ask their activity to recolour the status bar.
 */
package app.shared.core.common.support.util

/** An activity that lets the home screens recolour its status bar. */
interface HomeHost {
    fun setStatusBar(color: Int, lightIcons: Boolean)
}
