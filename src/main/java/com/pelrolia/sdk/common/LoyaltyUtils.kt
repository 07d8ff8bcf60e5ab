/*
 * Helpers for the loyalty screens that keep no state of their own. The one exception is the
 * preference clear, which works on the shared LoyaltyPrefManager instance and so changes what
 * every later reader of it sees.
 */
package com.pelrolia.sdk.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.pelrolia.sdk.common.preference.LoyaltyPrefManager
import kotlin.math.roundToInt

object LoyaltyUtils {

    /** Loads the image at url; the placeholder shows while loading and when there is none. */
    @JvmStatic
    fun loadImages(imageView: ImageView, url: String?, placeholder: Int) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }

    @JvmStatic
    fun copyToClipBoard(text: String, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is always labelled "coupon" whatever the text; the label is only metadata, and
        // what gets pasted is the text itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("coupon", text))
    }

    /** The text with its link part coloured and clickable; without that part, the text alone. */
    @JvmStatic
    fun getUnderLineClickableSpannable(
        text: String, linkText: String, color: Int, span: ClickableSpan
    ): SpannableString {
        val spannable = SpannableString(text)
        // Only the first occurrence of linkText is styled; e.g. with linkText "T&C" in "Read T&C
        // and T&C", only indices 5 to 8 get the span and the colour.
        val start = text.indexOf(linkText)
        if (start >= 0) {
            val end = start + linkText.length
            spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int =
        (dp * context.resources.displayMetrics.density).roundToInt()

    @JvmStatic
    fun clearAllNonConfigPreference() =
        LoyaltyPrefManager.Instance.loyaltyPrefManager.clearNonConfigPreferences()
}
