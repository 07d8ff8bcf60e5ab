package app.common.shared.core.support.util;

/** The banner strip, under the dine-in screen's package. */
public class BannerAdapter extends app.core.common.shared.support.helpers.BannerAdapter {
}
