/*
 * Sets up a text field for phone-number entry with a done action on the keyboard.
 */
package app.shared.common.base.support.core

import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.EditText

object InputUtils {
    /** A phone field: digits only, with "done" on the keyboard. */
    @JvmStatic
    fun prepare(editText: EditText?) {
        // A null field is skipped without error.
        editText ?: return
        editText.inputType = InputType.TYPE_CLASS_PHONE
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
    }
}
