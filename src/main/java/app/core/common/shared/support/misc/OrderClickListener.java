/*
 * Handles a tap on a free-item row: walks the free items by index, checks the radio button in the
 * row whose item id equals the clicked view's Integer tag, unchecks the rest, and rebinds the
 * button to the selection held in the static DialogHelper.selectedFreeItem.
 */
package app.core.common.shared.support.misc;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.sydevan.me.util.DialogHelper;
import com.kfc.ksa.R;
import com.plateform.api.model.cartModel.FreeItems;

import java.util.List;

/**
 * type 0 showed an order's amount breakup on OrderDetailsFragment, a screen the first commit lacks (left
 * out, see README); any other type handles free-item radio selection. data, extra and
 * textView change meaning and runtime class with type.
 */
public final class OrderClickListener implements View.OnClickListener {
    public final int type;
    public final Object data;
    public final Object extra;
    public final TextView textView;

    public OrderClickListener(Object obj, Object obj2, TextView textView, int i) {
        this.type = i;
        this.data = obj;
        this.extra = obj2;
        this.textView = textView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The switch has only a default branch, so each type, 0 included, runs this free-item
        // handling.
        switch (this.type) {
            default:
                FreeItems freeItems = (FreeItems) this.data;
                List list = (List) this.extra;
                AppCompatButton appCompatButton = (AppCompatButton) this.textView;
                // extra must hold one row view per free item at the same index, or get throws
                // IndexOutOfBoundsException. Example: ids [7, 9] with tag 9 unchecks row 0 and
                // checks row 1.
                for (int i = 0; i < freeItems.getFreeItemDbDtoList().size(); i++) {
                    RadioButton radioButton = (RadioButton) ((View) list.get(i)).findViewById(R.id.rb_free_item);
                    if (freeItems.getFreeItemDbDtoList().get(i).getId() == ((Integer) view.getTag()).intValue()) {
                        // Tapping the already-checked row keeps the selection but still rebinds
                        // the button; a new selection is built from the English list at the same
                        // index.
                        if (!radioButton.isChecked()) {
                            radioButton.setChecked(true);
                            DialogHelper.selectedFreeItem = new FreeItems(freeItems.getEnFreeItemDbDtoList().get(i));
                        }
                        DialogHelper.bindFreeItem(appCompatButton, DialogHelper.selectedFreeItem);
                    } else {
                        radioButton.setChecked(false);
                    }
                }
                return;
        }
    }
}
