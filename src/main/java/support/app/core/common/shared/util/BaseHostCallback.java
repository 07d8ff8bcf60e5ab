/*
 * Hosts must implement onCartUpdated; showing progress and closing the screen default to doing
 * nothing.
 */
package support.app.core.common.shared.util;

/** What a customization screen asks of its host activity. */
public interface BaseHostCallback {
    void onCartUpdated();

    default void showProgress() {
    }

    default void closeScreen() {
    }
}
