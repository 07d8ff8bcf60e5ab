/*
 * Backs an autocomplete dropdown with a list of place predictions, read live rather than copied.
 * Row clicks are forwarded by position to the PredictionClickListener. When a row is chosen, its
 * primary text goes into the field.
 */
package app.core.shared.common.support.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.List;

/** The search dropdown's rows (one text line per prediction); its filter keeps every row. */
public class PlacePredictionAdapter extends BaseAdapter implements Filterable {
    private final Activity activity;
    private final List<AutocompletePrediction> predictions;
    public final PredictionClickListener listener;

    public PlacePredictionAdapter(Activity activity, List<AutocompletePrediction> predictions, PredictionClickListener listener) {
        this.activity = activity;
        // Kept by reference, so getCount and getView follow later changes to this list.
        this.predictions = predictions;
        this.listener = listener;
    }

    /**
     * position must lie inside the list, or List.get throws.
     */
    public void onItemClicked(int position) {
        listener.onPredictionClicked(getItem(position));
    }

    @Override
    public int getCount() {
        return predictions.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return predictions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; otherwise inflates the platform single-line
        // layout, whose TextView has id text1, and sets the prediction's full text with no match
        // styling.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getFullText(null));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Returns the whole list whatever the constraint, so typing never hides a row;
                // publishing only refreshes the views.
                results.values = predictions;
                results.count = predictions.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // AutoCompleteTextView puts this text into the field when a row is chosen.
                return ((AutocompletePrediction) resultValue).getPrimaryText(null);
            }
        };
    }
}
