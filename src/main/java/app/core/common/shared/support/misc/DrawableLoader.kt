/*
 * Wraps one Context and loads drawables through ContextCompat. The constructor is private, so
 * loaders come only from Companion.from, and each call to from builds a new one.
 */
package app.core.common.shared.support.misc

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Loads drawables of one Context. */
class DrawableLoader private constructor(private val context: Context) {
    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    companion object Companion {
        fun from(context: Context): DrawableLoader = DrawableLoader(context)
    }
}
