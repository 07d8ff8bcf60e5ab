/*
 * Builds the tax popup's text, one line per sub-tax after an optional title, and shows it as a
 * tooltip on the anchor; without an anchor nothing is shown.
 */
package com.sydevan.me.util

import android.widget.TextView
import app.core.common.shared.support.misc.StringUtils
import com.plateform.api.model.Amount

/** The tax breakdown popup of a bill row: each sub-tax with its label and amount. */
object PopupHelper {
    @JvmStatic
    fun showTaxBreakdown(anchor: TextView?, subTaxes: List<Amount>?, labels: Map<String, String>?, title: String?,
                         isArabic: Boolean, screen: String) {
        anchor ?: return
        val lines = ArrayList<String>()
        if (!title.isNullOrEmpty()) lines.add(title)
        // Each label comes from labels by the tax's type, falling back to the type itself, then to
        // empty, followed by two spaces and the formatted amount; a null list leaves only the
        // title.
        subTaxes?.forEach { tax ->
            lines.add((labels?.get(tax.type) ?: tax.type ?: "") + "  " + StringUtils.formatAmount(tax.amount))
        }
        PopupUtils.showTooltip(anchor, lines.joinToString("\n"), object : PopupUtils.TooltipListener {})
    }
}
