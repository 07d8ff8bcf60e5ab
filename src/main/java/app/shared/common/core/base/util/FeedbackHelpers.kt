/*
 * Groups small view helpers for the feedback screen. The text watcher calls back into the fragment
 * after every edit. The other helpers set up widgets, hide the keyboard, supply view models and
 * format epoch times, and keep no state of their own.
 */
package app.shared.common.core.base.util

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.sydevan.me.App
import com.sydevan.me.ui.feedback.FeedbackFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Typing the description re-checks the send button. */
class FeedbackTextWatcher(private val fragment: FeedbackFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Only the finished edit triggers the check, so the button state reflects the full new text.
     */
    override fun afterTextChanged(s: Editable?) = fragment.updateSubmitButton()
}

/** The feedback reasons as spinner rows. */
class ReasonSpinnerAdapter(activity: Activity?, reasons: List<String>) :
    ArrayAdapter<String>(activity ?: App.getAppContext(), android.R.layout.simple_spinner_dropdown_item, reasons)

/** A touch outside the fields closes the keyboard; the touch itself goes on. */
class RootTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only the first touch of a gesture hides the keyboard, not every move event.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val imm = v.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The touched view's window token identifies the window, and flag 0 asks for no
            // special hiding behaviour.
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
        // Returning false leaves the touch unconsumed, so clicks and scrolls beneath it still
        // work.
        return false
    }
}

/** A view-model provider for a screen and a factory. */
class ViewModelFactoryProvider(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory) {
    /**
     * Built once per instance, so repeated get calls go through one provider on the owner's store.
     */
    private val provider = ViewModelProvider(owner, factory)

    fun <T : ViewModel> get(modelClass: Class<T>): T = provider.get(modelClass)
}

object ViewUtils {
    /** A multi-line description of at most 300 characters. */
    @JvmStatic
    fun setupInputField(editText: EditText?) {
        editText ?: return
        // Replaces any filters already on the field with the single limit, so pasted text longer
        // than 300 characters is cut to 300.
        editText.filters = arrayOf(InputFilter.LengthFilter(300))
        // Lets long text wrap onto new lines instead of scrolling sideways.
        editText.setHorizontallyScrolling(false)
    }
}

/**
 * Makes a new formatter on each call, so no formatter is shared. E.g. pattern dd/MM/yyyy with time
 * 0 gives 01/01/1970 when the default zone is UTC.
 */
object DateUtils {
    /** An epoch-milliseconds time in the pattern (English digits). */
    @JvmStatic
    fun formatDate(pattern: String, time: Long): String = SimpleDateFormat(pattern, Locale.ENGLISH).format(Date(time))
}
