/*
 * Checkout helpers: popup kinds, a spinner type, a span that swaps the typeface, a countdown that
 * drives a bottom sheet, and a tooltip manager. The countdown cancels itself when its sheet is
 * closed from outside. The tooltip manager remembers at most one open popup and closes the old one
 * before showing another.
 */
package com.sydevan.me.util

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import java.lang.ref.WeakReference

/** The configured popups (Lightning Pay and order status). */
enum class PopUpType { PRE_PAYMENT_LOADER, CONCERN_POP_UP, LOADING_SCREEN, SUCCESS }

object OrderConstants {
    /** Whose order is tracked: the user's own or another one (by id and phone). */
    enum class TrackOrderFor { SELF, OTHER }
}

/** A spinner (the feedback reasons); kept as its own type for the layouts. */
class CustomSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSpinner(context, attrs)

/** Draws a span of text in the given typeface. */
class CustomTypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {
    /**
     * Measuring and drawing both use the typeface, so the measured width matches the drawn text.
     */
    override fun updateDrawState(paint: TextPaint) = apply(paint)
    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    private fun apply(paint: Paint) {
        // A null typeface leaves the paint's own typeface in place instead of resetting it.
        if (typeface != null) paint.typeface = typeface
    }
}

/**
 * The Lightning Pay countdown: the seconds left on the text and the ring, then the callback's
 * onFinish and the sheet closes. Closing the sheet before the end stops it without onFinish.
 */
class LightningCountDownTimer(
    millis: Int,
    private val tvTimer: AppCompatTextView,
    interval: Int,
    private val progressBar: CircularProgressBar,
    private val dialog: BottomSheetDialog,
    private val callback: DialogHelper.TimerCallback
) : CountDownTimer(millis.toLong(), 1000L) {
    init {
        // Closing the sheet early cancels the timer, so no later tick or onFinish touches the
        // closed sheet.
        dialog.setOnDismissListener { cancel() }
    }

    override fun onTick(millisUntilFinished: Long) {
        // Rounds up, so 0 never shows while time remains. For example, 4200 ms left shows 5, and 1
        // ms left shows 1.
        val seconds = ((millisUntilFinished + 999) / 1000).toInt()
        tvTimer.text = seconds.toString()
        progressBar.progress = seconds.toFloat()
        callback.onTick()
    }

    override fun onFinish() {
        tvTimer.text = "0"
        progressBar.progress = 0f
        // The dismiss listener is removed first, so the dismissal below does not cancel a timer
        // that has already finished.
        dialog.setOnDismissListener(null)
        dialog.dismiss()
        callback.onFinish(null)
    }
}

/** The checkout's tooltip popup (the loyalty earning info). */
object PopupUtils {
    /** Told when the tooltip shows and when it goes away. */
    interface TooltipListener {
        fun onShown() {}
        fun onDismissed() {}
        fun onClicked() {}
    }

    /**
     * A weak reference, so this object does not keep a popup alive after its window goes away.
     */
    private var popup: WeakReference<PopupWindow>? = null

    @JvmStatic
    fun showTooltip(anchor: View, text: String?, listener: TooltipListener) {
        // Only one tooltip shows at a time. Closing the previous one also fires that popup's
        // onDismissed.
        dismissPopup()
        val label = TextView(anchor.context)
        label.text = text
        label.setPadding(24, 16, 24, 16)
        val window = PopupWindow(label, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.setOnDismissListener { listener.onDismissed() }
        label.setOnClickListener {
            // Dismissing first means onDismissed runs before onClicked.
            window.dismiss()
            listener.onClicked()
        }
        window.showAsDropDown(anchor, 0, 0, Gravity.START)
        popup = WeakReference(window)
        listener.onShown()
    }

    @JvmStatic
    fun dismissPopup() {
        // A popup that is already collected or closed is skipped, and the reference is cleared
        // either way.
        popup?.get()?.let { if (it.isShowing) it.dismiss() }
        popup = null
    }

    /** Closes the dialog the dialog helpers keep. */
    @JvmStatic
    fun dismissDialog() = DialogHelper.dismiss()
}
