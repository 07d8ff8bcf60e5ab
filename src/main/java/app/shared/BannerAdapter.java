package app.shared;

/** The banner strip, under the self-pickup screen's name. */
public class BannerAdapter extends app.core.common.shared.support.helpers.BannerAdapter {
}
