/*
 * Binds an array of WordEntry items to list rows, showing each title and summary in an inflated
 * terms_row layout with alternating white and light grey backgrounds. The array reference is kept
 * as given and read by index. The row count and contents therefore follow that array rather than
 * ArrayAdapter's own item list, which stays empty.
 */
package com.obvalix.mywordsmith;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class WordEntryAdapter extends ArrayAdapter<WordEntry> {

    private final Context context;
    private final WordEntry[] values;

    public WordEntryAdapter(Context context, WordEntry[] values) {
        // The superclass gets no items; the getCount override below supplies the row count
        // instead.
        super(context, R.layout.terms_row);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RowHolder holder = null;
        View rowView = convertView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means there is no recycled row, so a new one is inflated and its text
        // views are cached in a tag. Recycled rows reuse that tag and skip the lookups.
        if (rowView == null) {
            holder = new RowHolder();
            rowView = inflater.inflate(R.layout.terms_row, parent, false);
            holder.titleView = rowView.findViewById(R.id.title);
            holder.descriptionView = rowView.findViewById(R.id.description);
            rowView.setTag(holder);
        } else
            holder = (RowHolder)rowView.getTag();
        holder.titleView.setText(values[position].title);
        holder.descriptionView.setText(values[position].summary);
        // Every row resets its background to light grey, because recycled views keep the last
        // colour. Even positions are then set to white.
        rowView.setBackgroundColor(0xfff2f2f2);
        if (position%2==0) rowView.setBackgroundColor(Color.WHITE);
        return rowView;
    }

    /**
     * Caches the row's two TextViews, so findViewById runs only when a row is first inflated.
     */
    private class RowHolder {
        public TextView titleView = null;
        public TextView descriptionView = null;
    }

}
