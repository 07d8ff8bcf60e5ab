/*
 * Reads strings, drawables, fonts, colours and dimensions from a context's resources.
 */
package com.sydevan.me.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

/** Strings and drawables of the app's resources. */
class ResourceProvider private constructor(private val context: Context) {
    fun getString(resId: Int): String = context.getString(resId)

    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    /**
     * ResourcesCompat.getFont can return null when the font cannot be loaded.
     */
    fun getFont(resId: Int): Typeface? = ResourcesCompat.getFont(context, resId)

    fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)

    /**
     * The dimension is converted to whole pixels.
     */
    fun getDimensionPixelSize(resId: Int): Int = context.resources.getDimensionPixelSize(resId)

    companion object {
        @JvmStatic
        fun getInstance(context: Context): ResourceProvider = ResourceProvider(context)

        /** The provider on the application context. */
        @JvmStatic
        val instance: ResourceProvider
            get() = getInstance(com.sydevan.me.App.getAppContext())
    }
}
