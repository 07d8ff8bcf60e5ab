/*
 * Sets rules on EditText fields through their input filters and view flags.
 */
package app.core.common.shared.support.misc

import android.text.InputFilter
import android.widget.EditText

/** Input rules of the form fields. */
object TextFieldUtils {
    /** The field refuses the listed characters and takes at most maxLength characters. */
    @JvmStatic
    fun setBlockedCharacters(editText: EditText, blocked: String, maxLength: Int) {
        // Keeps only the characters not listed in blocked. For example, with "<>" blocked, typing
        // or pasting "a<b>" enters "ab". Returning null accepts the input unchanged.
        val blockFilter = InputFilter { source, start, end, _, _, _ ->
            val kept = StringBuilder()
            for (i in start until end) {
                if (blocked.indexOf(source[i]) < 0) kept.append(source[i])
            }
            if (kept.length == end - start) null else kept
        }
        // Replaces every filter the field had, including an XML maxLength, so the length limit
        // must come from maxLength here.
        editText.filters = arrayOf(blockFilter, InputFilter.LengthFilter(maxLength))
    }

    /** Single line, no suggestions' auto-correction leftovers: the field's text is taken as typed. */
    @JvmStatic
    fun applyInputDefaults(editText: EditText) {
        editText.isSingleLine = true
        // The view no longer saves or restores its own state, so its text starts over after the
        // view is recreated.
        editText.isSaveEnabled = false
    }
}
