/*
 * Predicates for picking a saved card by brand, plus a blank-text check.
 */
package com.sydevan.me.shared

import com.plateform.api.model.savedcards.SavedCard
import java.util.function.Predicate

/** The user's default saved card of a promoted card type. */
class BinPromotionCardFilter(private val cardType: String?) : Predicate<SavedCard> {
    /**
     * Brand match ignores case, so visa matches VISA; defaultValue must also equal 1.
     */
    override fun test(card: SavedCard): Boolean = card.brand.equals(cardType, true) && card.defaultValue == 1
}

/** Any saved card of a promoted card type. */
class BinPromotionFallbackFilter(private val cardType: String?) : Predicate<SavedCard> {
    override fun test(card: SavedCard): Boolean = card.brand.equals(cardType, true)
}

object TextHelper {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.trim().isEmpty()
}
