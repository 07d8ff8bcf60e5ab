/*
 * Reads an edit field's text trimmed of surrounding whitespace, never returning null.
 */
package app.shared.common.base.support.core

import android.widget.EditText

object ViewUtils {
    /** The field's text without surrounding spaces; empty for no field. */
    @JvmStatic
    fun getText(editText: EditText?): String = editText?.text?.toString()?.trim() ?: ""
}
