/*
 * Holds a tint list and mode, each with a flag recording whether it was set.
 */
package app.core.common.shared.support.misc;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class TintState {
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public boolean hasTintList;
    public boolean hasTintMode;
}
