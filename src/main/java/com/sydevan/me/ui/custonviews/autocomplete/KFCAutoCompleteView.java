/*
 * A horizontal row of an optional flag image and an AutoCompleteTextView. setAutoCompleteList
 * copies the given objects into items and wraps each in NamedItem, so the dropdown shows nameOf's
 * text while select unwraps the original object. select, selectById and clear keep selected and
 * the field text in step and report to the listener under reportId. Several methods are alternate
 * names that forward to clear, reset, selectById or release.
 */
package com.sydevan.me.ui.custonviews.autocomplete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.plateform.api.model.address.PickupLocation;
import com.plateform.api.model.address.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * A dropdown field of the pickup screens listing cities (PickupLocation) or stores by their
 * localised names, with an optional country flag. Picking a row or clearing the field tells the
 * listener, with this view's id.
 */
public class KFCAutoCompleteView extends LinearLayout {

    public interface AutoCompleteListener {
        void onItemSelected(int id, Object item);

        void onItemCleared(int id);
    }

    /** The same listener, under the self-pickup screen's name. */
    public interface Listener extends AutoCompleteListener {
    }

    public AutoCompleteListener listener;
    /**
     * Checked in this order by reportId before falling back to the view's own id.
     */
    public int viewId = View.NO_ID;
    public int listenerId = View.NO_ID;
    final AutoCompleteTextView field;
    final ImageView flag;
    private final List<Object> items = new ArrayList<>();
    private Object selected;

    public KFCAutoCompleteView(Context context) {
        this(context, null);
    }

    public KFCAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        flag = new ImageView(context);
        flag.setVisibility(GONE);
        addView(flag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        field = new AutoCompleteTextView(context);
        field.setThreshold(0);
        // the layout's android:hint is the field's hint
        android.content.res.TypedArray hint = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        // getText returns null when the layout sets no hint, which leaves the field without one.
        field.setHint(hint.getText(0));
        // The TypedArray must be recycled once read.
        hint.recycle();
        addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // The clicked entry is a NamedItem from the adapter; select unwraps it.
        field.setOnItemClickListener((parent, view, position, id) -> select(parent.getItemAtPosition(position)));
    }

    private int reportId() {
        // e.g. viewId NO_ID and listenerId 7 report 7; with both unset getId is used, which may
        // itself be NO_ID.
        return viewId != View.NO_ID ? viewId : listenerId != View.NO_ID ? listenerId : getId();
    }

    static String nameOf(Object item) {
        if (item instanceof PickupLocation) {
            return ((PickupLocation) item).getLocalizedName();
        }
        if (item instanceof Store) {
            return ((Store) item).getLocalizedName();
        }
        // Any other type shows its toString, and null shows the text null.
        return String.valueOf(item);
    }

    /** The rows to offer; null empties the list. */
    public void setAutoCompleteList(List<?> list) {
        // Copies the rows, so later changes to the caller's list don't reach the dropdown.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        List<NamedItem> rows = new ArrayList<>();
        for (Object item : items) {
            rows.add(new NamedItem(item));
        }
        // ArrayAdapter shows each row's toString, which NamedItem routes through nameOf.
        field.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, rows));
    }

    public List<Object> getItems() {
        return items;
    }

    public Object getSelectedItem() {
        return selected;
    }

    public void setText(CharSequence text) {
        // false keeps the text change from filtering and reopening the dropdown.
        field.setText(text, false);
    }

    public CharSequence getText() {
        return field.getText();
    }

    public void setCountryFlag(String url) {
        if (url == null || url.isEmpty()) {
            flag.setVisibility(GONE);
            return;
        }
        flag.setVisibility(VISIBLE);
        // The application context ties the load to the app rather than to the screen's lifecycle.
        Glide.with(getContext().getApplicationContext()).load(url).into(flag);
    }

    void select(Object row) {
        // Rows from the dropdown are NamedItem wrappers, while selectById passes the raw object.
        selected = row instanceof NamedItem ? ((NamedItem) row).item : row;
        field.setText(nameOf(selected), false);
        if (listener != null) {
            listener.onItemSelected(reportId(), selected);
        }
    }

    /** Selects the row whose city id (cities) or store id (stores) is given. */
    public void selectById(int id) {
        for (Object item : items) {
            int itemId = item instanceof PickupLocation ? ((PickupLocation) item).getCityId()
                    : item instanceof Store ? ((Store) item).getStoreId() : Integer.MIN_VALUE;
            if (itemId == id) {
                select(item);
                return;
            }
        }
    }

    public void selectItem(int id) {
        selectById(id);
    }

    /** Empties the field and the selection, and tells the listener. */
    public void clear() {
        // Only a change is reported, so clearing an already empty field with no selection stays
        // silent.
        boolean had = selected != null || field.getText().length() > 0;
        selected = null;
        field.setText("", false);
        if (had && listener != null) {
            listener.onItemCleared(reportId());
        }
    }

    public void clearSelection() {
        clear();
    }

    public void clearText() {
        clear();
    }

    /** Closes the dropdown. */
    public void reset() {
        field.dismissDropDown();
    }

    public void collapse() {
        reset();
    }

    public void refreshList() {
        reset();
    }

    /** Drops the listener and rows when the screen goes. */
    public void release() {
        // Later picks are no longer reported.
        listener = null;
        // Removing the adapter drops the dropdown rows along with the list.
        field.setAdapter(null);
        items.clear();
    }

    public void destroy() {
        release();
    }

    /** A row shown by its localised name. */
    static final class NamedItem {
        final Object item;

        NamedItem(Object item) {
            this.item = item;
        }

        @Override
        public String toString() {
            return nameOf(item);
        }
    }
}
