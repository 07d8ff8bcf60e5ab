/*
 * Fragment that keeps FAQ categories passed to it by a static event handler.
 */
package com.sydevan.me.ui.home.faq;

import app.core.common.shared.support.misc.BaseFragment;
import com.plateform.api.model.base.Event;
import java.util.List;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class FAQCategoriesFragment extends BaseFragment {
    public List<?> categories;

    /** The FAQ categories loaded: kept, the progress closed. */
    public static void handleCategoriesEvent(FAQCategoriesFragment fragment, Event event) {
        // A null event, or one reported as already handled, changes nothing. Otherwise the
        // progress closes first, and data that is not a List is then dropped.
        if (event != null && !event.isAlreadyHandled()) {
            fragment.hideProgressDialog();
            Object data = event.getData();
            if (data instanceof List) {
                fragment.categories = (List<?>) data;
            }
        }
    }
}
