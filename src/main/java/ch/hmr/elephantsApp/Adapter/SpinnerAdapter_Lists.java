/*
 * Adapts a list of list items for a spinner, showing each item's name in the shared category row
 * layout. It reports each item's own id rather than its position as the row id.
 */
package ch.hmr.elephantsApp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.hmr.elephantsApp.Model.List_list_item;
import ch.hmr.elephantsApp.R;

import java.util.List;

public class SpinnerAdapter_Lists extends BaseAdapter {
    private Context mContext;
    private List<List_list_item> listObjects;

    public SpinnerAdapter_Lists(List<List_list_item> listObjects, Context mContext) {
        this.listObjects = listObjects;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return listObjects.size(); // Returns total of items in the list
    }

    @Override
    public Object getItem(int position) {
        return listObjects.get(position); // Returns list item at the specified position
    }

    @Override
    public long getItemId(int position) {
        // Returns the stored id, so a selection callback receives the list's id. An item at
        // position 0 with id 7 reports 7.
        return listObjects.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView.
        @SuppressLint("ViewHolder") View rowView = View.inflate(mContext, R.layout.row_spinner_categories, null);

        TextView txtName = rowView.findViewById(R.id.spinner_color_names);
        txtName.setText(listObjects.get(position).getName()); // gets the textview and set the name

        return rowView;
    }
}
