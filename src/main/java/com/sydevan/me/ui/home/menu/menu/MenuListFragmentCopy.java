/*
 * A fragment that keeps menu list state in public fields: search results, categories, product
 * lists and flags for search progress, shimmer, progress and the empty view. Each method only
 * records its argument in the matching field, so callers can read back what was last requested.
 * Nothing is drawn.
 */
package com.sydevan.me.ui.home.menu.menu;

import app.core.common.shared.support.misc.BaseFragment;
import com.plateform.api.db.entity.menu.ProductUiDto;
import java.util.ArrayList;
import java.util.List;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class MenuListFragmentCopy extends BaseFragment {
    public final ArrayList searchProducts = new ArrayList();
    public ArrayList categories = new ArrayList();
    public List products;
    public List<ProductUiDto> searchResults;
    public int categoryId;
    public int selectedCategoryIndex;
    public boolean searchInProgress;
    public boolean shimmerShown;
    public boolean progressShown;
    public boolean emptyViewShown;
    public List shownProducts;

    public void hideSearchProgress() {
        searchInProgress = false;
    }

    public void showShimmer(boolean show) {
        shimmerShown = show;
    }

    public void updateSearchResults(List<ProductUiDto> results) {
        searchResults = results;
    }

    public void clearCategories() {
        // Empties the same list instance rather than replacing it.
        categories.clear();
    }

    public void showProgress(boolean show) {
        progressShown = show;
    }

    public void showEmptyView(boolean show) {
        emptyViewShown = show;
    }

    /**
     * Only the index is stored; the scroll flag has no effect.
     */
    public void selectCategory(int index, boolean scroll) {
        selectedCategoryIndex = index;
    }

    /**
     * The animate flag is ignored; only the list is kept.
     */
    public void showProducts(List products, boolean animate) {
        shownProducts = products;
    }
}
