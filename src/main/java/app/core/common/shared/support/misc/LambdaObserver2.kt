package app.core.common.shared.support.misc

import androidx.lifecycle.Observer

/**
 * Kinds 0 to 2 call the function directly. (The branch for other kinds, through HomeLoyaltyFragment,
 * is left out: see README.)
 */
class LambdaObserver2(val function: (Any?) -> Unit, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> function(value)
            1 -> function(value)
            2 -> function(value)
        }
    }
}
