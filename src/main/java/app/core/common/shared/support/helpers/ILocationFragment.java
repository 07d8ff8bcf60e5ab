/*
 * Lets a picker screen ask its host to go back, or tell it by name which screen it moved to.
 */
package app.core.common.shared.support.helpers;

/** The host side of a picker screen: leave it, or tell which screen was left for another. */
public interface ILocationFragment {
    void goBack();

    void onFragmentChanged(String fragmentName);
}
