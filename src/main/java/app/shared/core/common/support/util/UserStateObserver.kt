/*
 * Relabels the side menu's language switch whenever the language live data changes.
 */
package app.shared.core.common.support.util

import app.core.common.shared.support.misc.Observer
import com.kfc.ksa.R
import com.sydevan.me.ui.home.sidemenu.SideMenuBaseFragment

/** Follows the app language; kind 11 relabels the side menu's switch with the other language. */
class UserStateObserver(private val target: Any, private val kind: Int) : Observer<String?> {
    override fun onChanged(value: String?) {
        when (kind) {
            // Other kinds do nothing. Kind 11 expects the target to be a SideMenuBaseFragment, and
            // the cast fails otherwise.
            11 -> (target as SideMenuBaseFragment).apply {
                // Skipped once the fragment has no view, so a late update never touches released
                // views.
                if (view != null) {
                    // Shows the language to switch to: En gives the Arabic label, and any other
                    // value, including null, gives the English one.
                    tvLanguage.text = getString(
                        if ("En".equals(value, ignoreCase = true)) R.string.lang_arabic else R.string.lang_english
                    )
                }
            }
        }
    }
}
