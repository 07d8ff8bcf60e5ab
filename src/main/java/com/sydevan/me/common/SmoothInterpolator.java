package com.sydevan.me.common;

import android.view.animation.AccelerateDecelerateInterpolator;

/** The fly-to-cart easing of the search screen. */
public class SmoothInterpolator extends AccelerateDecelerateInterpolator {
}
