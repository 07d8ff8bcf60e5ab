/*
 * Pixel helpers for checkout images: a rounded-corner transform alias and a dp-to-pixel
 * conversion.
 */
package shared.core.module.support.common.internal

import android.content.Context
import android.util.TypedValue
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/** Rounds an image's corners by the given radius (pixels). */
typealias ImageTransform = RoundedCorners

object Utils {
    /**
     * Scales by display density and truncates the result: 3 dp at density 2.75 is 8.25, which
     * gives 8.
     */
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
}
