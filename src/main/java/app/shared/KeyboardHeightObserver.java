/*
 * Implemented by DeliveryPickupFragment, which KeyboardStarter registers as the tracker's
 * observer.
 */
package app.shared;

/** Told the soft keyboard's height (0 when hidden) and the screen orientation. */
public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
