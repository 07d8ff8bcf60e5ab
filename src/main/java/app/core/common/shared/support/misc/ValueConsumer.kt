/*
 * A single-method callback that receives one value of any type, null included.
 */
package app.core.common.shared.support.misc

/** Takes one value. */
interface ValueConsumer {
    fun accept(obj: Any?)
}
