package com.sydevan.me.common

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Strings and drawables of the app's resources. */
class ResourceProvider private constructor(private val context: Context) {
    fun getString(resId: Int): String = context.getString(resId)

    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    companion object {
        fun getInstance(context: Context): ResourceProvider = ResourceProvider(context)
    }
}
