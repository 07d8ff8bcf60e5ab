/*
 * Wraps one Context and reads its string, colour, drawable and font resources; the short aliases
 * simply call the get versions. Every static entry point (getInstance, with and forContext) ends
 * in factory.create. Each call therefore builds a new accessor around the given Context, and none
 * is cached.
 */
package app.core.common.shared.support.misc

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.request.RequestOptions

/**
 * A resource accessor for one Context (strings, colours, drawables, fonts) that also builds Glide
 * placeholder options. The screens reach it through several static names: with, forContext,
 * getInstance, Companion, companion, factory, INSTANCE, DEFAULT_CONFIG, defaultProvider.
 */
class GlideOptionsBuilder private constructor(private val context: Context) {

    fun getString(resId: Int): String = context.getString(resId)

    fun string(resId: Int): String = getString(resId)

    fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)

    fun color(resId: Int): Int = getColor(resId)

    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    fun drawable(resId: Int): Drawable? = getDrawable(resId)

    fun getFont(resId: Int): Typeface? = ResourcesCompat.getFont(context, resId)

    /** Glide options that show the given drawable while loading. */
    fun placeholder(resId: Int): RequestOptions = RequestOptions().placeholder(resId)

    /** Builds accessors; reached as GlideOptionsBuilder.factory. */
    class Factory {
        fun create(context: Context): GlideOptionsBuilder = GlideOptionsBuilder(context)

        fun from(context: Context): GlideOptionsBuilder = create(context)
    }

    companion object Companion {
        @JvmField
        val factory = Factory()

        @JvmField
        val companion: Companion = this

        @JvmField
        val INSTANCE: Companion = this

        @JvmField
        val DEFAULT_CONFIG: Companion = this

        @JvmField
        val defaultProvider: Companion = this

        @JvmStatic
        fun getInstance(context: Context): GlideOptionsBuilder = factory.create(context)

        @JvmStatic
        fun with(context: Context): GlideOptionsBuilder = getInstance(context)

        @JvmStatic
        fun forContext(context: Context): GlideOptionsBuilder = getInstance(context)

        /** Puts the string resource into the text view. */
        @JvmStatic
        fun setText(provider: Any?, context: Context, resId: Int, textView: TextView?) {
            // A null text view makes this a no-op. Otherwise a one-off accessor is built just for
            // this single lookup.
            textView?.text = getInstance(context).getString(resId)
        }
    }
}
