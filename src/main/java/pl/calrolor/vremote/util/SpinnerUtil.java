/*
 * Builds spinner adapters that show strings on one line with middle ellipsis and the primary text
 * color. The public factories filter the input through createLabels, then pass it to
 * createAdapterHelper with a row layout for the closed spinner; the receiver and button variants
 * share one layout, and the plain variant uses a smaller one.
 */
package pl.calrolor.vremote.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.calrolor.vremote.R;

public class SpinnerUtil {

    public static SpinnerAdapter createAdapterForReceivers(final Context context, List<String> stringables) {
        return createAdapterHelper(context, createLabels(stringables), R.layout.spinner_row_receiver);
    }

    public static SpinnerAdapter createAdapterForButtons(final Context context, List<String> stringables) {
        return createAdapterHelper(context, createLabels(stringables), R.layout.spinner_row_receiver);
    }

    public static SpinnerAdapter createAdapter(final Context context, List<String> stringables) {
        return createAdapterHelper(context, createLabels(stringables), R.layout.spinner_row_small);
    }

    /**
     * Copies only non-empty strings into a new list, so ["A", "", null, "B"] becomes ["A", "B"]
     * and adapter positions no longer match input indexes.
     */
    private static List<String> createLabels(Collection<String> stringables) {
        List<String> strings = new ArrayList<>();
        for (String obj : stringables) {
            if (!TextUtils.isEmpty(obj)) {
                strings.add(obj);
            }
        }
        return strings;
    }

    private static SpinnerAdapter createAdapterHelper(final Context context, List<String> stringables, final int labelRes) {
        // The base layout and text1 id feed only the drop-down rows; the closed view comes from
        // labelRes, which must also contain a TextView with id text1.
        return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, stringables) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // A fresh row is inflated on every call, and the parent is passed only for layout
                // parameters, without attaching.
                View view = inflater.inflate(labelRes, parent, false);

                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                String obj = getItem(position);

                textView.setSingleLine(true);
                // Middle ellipsis keeps both the start and the end of a long label visible.
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                textView.setText(obj);
                textView.setTextColor(
                        ContextCompat.getColor(context, R.color.primary_text));


                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Lets the base adapter build or recycle the row, then applies the same
                // single-line styling as the closed view so both look alike.
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                String obj = getItem(position);
                textView.setText(obj);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                textView.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
                return view;
            }
        };
    }
}
