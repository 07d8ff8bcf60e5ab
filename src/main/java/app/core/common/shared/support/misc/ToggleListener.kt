/*
 * A one-method callback that receives the switch's new on or off state.
 */
package app.core.common.shared.support.misc

/** Told when a switch turns on or off. */
interface ToggleListener {
    fun onToggle(z: Boolean)
}
