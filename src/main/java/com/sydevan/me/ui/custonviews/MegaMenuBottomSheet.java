package com.sydevan.me.ui.custonviews;

import java.util.List;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls; nothing opens it. */
public class MegaMenuBottomSheet {
    public List categoryModels;
    public boolean categoriesShown;

    public void showCategories() {
        categoriesShown = categoryModels != null;
    }
}
