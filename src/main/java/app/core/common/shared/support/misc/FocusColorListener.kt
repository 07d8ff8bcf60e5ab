/*
 * Recolours the owner form's tvShoppingCartCount text as the watched view gains or loses focus:
 * red while it is focused, and tab_text_color_selected once focus leaves.
 */
package app.core.common.shared.support.misc

import android.view.View
import com.kfc.ksa.R

class FocusColorListener(val owner: FormFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        val companion = FormFragment.Companion
        if (hasFocus) {
            val tvShoppingCartCount = owner.binding.tvShoppingCartCount
            // The ?. call skips recolouring when the binding holds no such view.
            tvShoppingCartCount?.setTextColor(
                ResourceCompat.getColor(
                    owner.requireContext(),
                    R.color.red,
                ),
            )
        } else {
            val tvShoppingCartCount2 = owner.binding.tvShoppingCartCount
            tvShoppingCartCount2?.setTextColor(
                ResourceCompat.getColor(
                    owner.requireContext(),
                    R.color.tab_text_color_selected,
                ),
            )
        }
    }
}
