/*
 * Adapts a list of items to the platform's two-line row, with the Arabic name on the first line
 * and the price followed by the localized currency string on the second.
 */
package com.valrebex.gift.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrebex.gift.Model.Item;
import com.valrebex.gift.R;

import java.util.List;

/**
 * One row per item of a package: its name and its price.
 */
public class PackageDetailsAdapter extends ArrayAdapter<Item> {

    public PackageDetailsAdapter(Context context, List<Item> items) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row and fills text1 from the item itself; the next
        // line overwrites that text with the Arabic name.
        View row = super.getView(position, convertView, parent);
        Item item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getName_ar());
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getPrice() + " " + getContext().getString(R.string.sdg));
        return row;
    }
}
