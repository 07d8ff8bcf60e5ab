/*
 * A single-method supplier that returns one value of any type, possibly null.
 */
package app.core.common.shared.support.misc

/** Gives one value. */
interface ValueSource {
    fun load(): Any?
}
