package app.core.common.shared.support.misc

import com.pelrolia.sdk.presentation.pelrolia_home.ui.HomeLoyaltyFragment

/**
 * Kinds 0 to 2 call the function directly; any other kind routes through HomeLoyaltyFragment.
 */
class LambdaObserver2(val function: (Any?) -> Unit, val kind: Int) : e52<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> function(value)
            1 -> function(value)
            2 -> function(value)
            else -> HomeLoyaltyFragment.invokeObserver(function, value)
        }
    }
}
