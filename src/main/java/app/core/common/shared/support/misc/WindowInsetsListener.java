package app.core.common.shared.support.misc;

import android.view.View;

/**
 * Callback that receives a view together with its window {@link InsetsCompat insets}.
 */
public interface WindowInsetsListener {
    /**
     * Processes the window insets for the given view.
     *
     * @param view the view currently processing window insets.
     * @param insets the insets to be processed.
     * @return the resulting insets.
     */
    public InsetsCompat applyInsets(View view, InsetsCompat insets);
}
