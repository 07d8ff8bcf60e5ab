/*
 * One callback through which a customization row reports a changed choice: its position, the
 * selection record, the item, an extra value and the option group.
 */
package com.sydevan.me.ui.home.menu.menudetail;

import com.plateform.api.model.menu.BundleProductOptions;
import com.sydevan.me.data.model.COnfigItemSelected;

/** Told when a customization row's choice changes (its item and its option group). */
public interface MenuDetailListener {
    void onItemSelected(int position, COnfigItemSelected selected, Object item, Object extra, BundleProductOptions options);
}
