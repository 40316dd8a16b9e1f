/*
 * Feeds an expandable list from a list of category items (the groups) and a map from each category
 * to its list items (the children). Every lookup goes through the header list by position and then
 * through the map by that header object, so each header needs a map entry. When showCategories is
 * set, headers show the category name and dividers are toggled by position; otherwise headers use
 * an empty layout, so only the list rows are visible. Each child's text color is taken from the
 * colors array, using the item's color value as the index.
 */
package ch.hmr.elephantsApp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.hmr.elephantsApp.Model.List_category_item;
import ch.hmr.elephantsApp.Model.List_list_item;
import ch.hmr.elephantsApp.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableHomeListAdapter extends BaseExpandableListAdapter {
    private Context _context;
    /**
     * The order of this list defines the group positions used by every adapter method.
     */
    private List<List_category_item> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<List_category_item, List<List_list_item>> _listDataChild;
    private boolean showCategories;
    /**
     * Indexed by each list item's color value, so it must have an entry for every color value in
     * use.
     */
    private int[] colors;

    public ExpandableHomeListAdapter(Context context, List<List_category_item> listDataHeader,
                                     HashMap<List_category_item, List<List_list_item>> listChildData, boolean showCategories, int[] colors) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.showCategories = showCategories;
        this.colors = colors;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Two-step lookup: the header at groupPosition is the map key, and the child is taken from
        // that category's list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The position is unique only within one group; hasStableIds reports false to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final List_list_item childText = (List_list_item) getChild(groupPosition, childPosition);
        LayoutInflater inflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout;
        if (showCategories) {
            // A fresh row is inflated on each call, so divider visibility always starts from the
            // layout's defaults.
            layout = (RelativeLayout) inflater.inflate(R.layout.row_list_exp_lists, null);
            // Hides the bottom divider on the last child of every group except the final one. With
            // 3 groups, the last rows of groups 0 and 1 lose it, and group 2 keeps it to close the
            // list.
            if (isLastChild && groupPosition != this.getGroupCount() - 1) {
                layout.findViewById(R.id.divider_bottom_list).setVisibility(View.GONE);
            }
        } else {
            layout = (RelativeLayout) inflater.inflate(R.layout.row_list_lists, null);

            // Only the first row of the first group gets a top divider, so the flat list has
            // exactly one line above it.
            if (groupPosition == 0 && childPosition == 0) {
                layout.findViewById(R.id.divider_top_list).setVisibility(View.VISIBLE);
            }
        }

        TextView txtListChild = layout.findViewById(R.id.row_lists_text_exp);
        txtListChild.setText(childText.getName());
        // The long color value is narrowed to an int index. A color of 2 selects colors[2], and a
        // value outside the array throws.
        txtListChild.setTextColor(colors[(int) childText.getColor()]);
        // The row and its text view take the item's id, narrowed from long to int.
        layout.setId((int) childText.getId());
        txtListChild.setId((int) childText.getId());

        return layout;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final List_category_item headerTitle = (List_category_item) getGroup(groupPosition);
        LayoutInflater inflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout;
        if (showCategories) {
            layout = (RelativeLayout) inflater.inflate(R.layout.row_list_exp_categories, null);
            TextView lblListHeader = layout.findViewById(R.id.row_category_text_exp);
            // A collapsed header hides its bottom divider unless it is the last group. Expanded
            // headers, and the last header, keep it.
            if (!isExpanded && groupPosition != this.getGroupCount() - 1) {
                layout.findViewById(R.id.divider_bottom_cat).setVisibility(View.GONE);
            }
            lblListHeader.setText(headerTitle.getCategory());
        } else {
            // With categories hidden, each group still needs a header view, so an empty layout
            // stands in for it.
            layout = (RelativeLayout) inflater.inflate(R.layout.row_list_exp_categories_empty, null);
        }

        return layout;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are positions, which shift when the data changes, so they are not
        // reported as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
