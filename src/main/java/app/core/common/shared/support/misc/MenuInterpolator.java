package app.core.common.shared.support.misc;

import android.view.animation.AccelerateInterpolator;

/** The fly-to-cart easing: slow start, fast arrival. */
public class MenuInterpolator extends AccelerateInterpolator {
}
