package app.lib.shared.common.core.support;

import android.view.animation.AccelerateDecelerateInterpolator;

/** The steppers' layout-change easing. */
public class TransitionInterpolator extends AccelerateDecelerateInterpolator {
}
