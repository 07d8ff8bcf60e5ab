/*
 * Implemented by an activity so that a screen can set its toolbar title without knowing the
 * activity class.
 */
package app.core.shared.common.support.util;

/** An activity whose toolbar shows a screen title. */
public interface ToolbarActivity {
    void setToolbarTitle(String title);
}
