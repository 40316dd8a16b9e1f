package ch.hmr.elephantsApp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.hmr.elephantsApp.R;

import java.util.List;

/**
 * Spinner of plain language strings. It reuses the category row layout and its text view.
 */
public class SpinnerAdapter_Languages extends BaseAdapter {

    private Context mContext;
    private List<String> listObjects;

    public SpinnerAdapter_Languages(List<String> listObjects, Context mContext) {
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
        // Every item reports id 0, so ids cannot tell items apart. Use the position instead.
        return 0;
    }


    // Can create inside this method which view do you want to display in each list position
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored.
        @SuppressLint("ViewHolder") View rowView = View.inflate(mContext, R.layout.row_spinner_categories, null);

        TextView txtName = rowView.findViewById(R.id.spinner_color_names);
        txtName.setText(listObjects.get(position)); //gets the textview and set the name

        return rowView; // Return the view with the name inside
    }
}
