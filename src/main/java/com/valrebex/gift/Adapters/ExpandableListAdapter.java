/*
 * Shows categories as expandable groups whose children are the category's items, each drawn as a
 * checkbox labelled with the item name and its price. Tapping a box flips the checked flag stored
 * on the Item itself. It then tells the hosting CreatePackage activity to add or remove that
 * group/child position from its favorite list. Check state lives in the shared model list, not in
 * the views, so every bind reads it back from the item.
 */
package com.valrebex.gift.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valrebex.gift.CreatePackage;
import com.valrebex.gift.Model.Category;
import com.valrebex.gift.Model.Item;
import com.valrebex.gift.R;

import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * Both levels index into this list. The group position picks a category and the child position
     * picks an item in that category's list; a position out of range throws from List.get.
     */
    private List<Category> _categories;

    public ExpandableListAdapter(Context context, List<Category> categories) {
        this._context = context;
        this._categories = categories;
    }

    @Override
    public Item getChild(int groupPosition, int childPosititon) {
        return this._categories.get(groupPosition).getItems().get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final Item item = getChild(groupPosition, childPosition);

        // A recycled row still holds the previous item's text, tick and listener; all three are
        // overwritten below on every bind.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.activity_create_package_list_item, null);
        }

        TextView itemPreice = convertView.findViewById(R.id.create_package_total_item_price);
        // The price is followed by a space and the R.string.sdg text, so a price of 150 shows as
        // "150 " plus that string.
        itemPreice.setText(item.getPrice() + " " + this._context.getString(R.string.sdg));

        CheckBox checkboxListChild = convertView.findViewById(R.id.create_package_total_item_name);
        checkboxListChild.setText(item.getName_ar());
        // The tick comes from the model, so a reused row never keeps another item's check state.
        checkboxListChild.setChecked(getChild(groupPosition, childPosition).isChecked());

        // Each bind attaches a new listener that captures this row's positions and replaces
        // whatever listener the recycled view had.
        checkboxListChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model flag, not the CheckBox state, decides the direction. The cast requires
                // the adapter's context to be a CreatePackage, otherwise it throws
                // ClassCastException.
                if(getChild(groupPosition, childPosition).isChecked()) {
                    getChild(groupPosition, childPosition).setChecked(false);
                    ((CreatePackage) _context).removeToFavoriteList(groupPosition, childPosition);
                } else {
                    getChild(groupPosition, childPosition).setChecked(true);
                    ((CreatePackage) _context).addToFavoriteList(groupPosition, childPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._categories.get(groupPosition).getItems().size();
    }

    @Override
    public Category getGroup(int groupPosition) {
        return this._categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = getGroup(groupPosition).getName_ar();
        // the group view is always inflated anew, convertView is not reused
        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = infalInflater.inflate(R.layout.activity_create_package_list_group, null);

        TextView lblListHeader = view.findViewById(R.id.create_package_list_group_title);
        // A null family with BOLD applies the default typeface in bold.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
