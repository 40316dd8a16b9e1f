package ch.hmr.elephantsApp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.hmr.elephantsApp.Model.List_category_item;
import ch.hmr.elephantsApp.R;

import java.util.List;

/**
 * Spinner adapter that shows category names, one row per category.
 */
public class SpinnerAdapter_Categories extends BaseAdapter {
    private Context mContext;
    private List<List_category_item> listObjects;

    public SpinnerAdapter_Categories(List<List_category_item> listObjects, Context mContext) {
        this.listObjects = listObjects;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return listObjects.size(); //returns total of items in the list
    }

    @Override
    public Object getItem(int position) {
        return listObjects.get(position); //returns list item at the specified position
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not the category's database id. Map it back through getItem to
        // get the category.
        return position;
    }


    // You can create inside this method which view do you want to display in each list
    // position
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored. The same row layout also
        // serves the language and list spinners.
        @SuppressLint("ViewHolder") View rowView = View.inflate(mContext, R.layout.row_spinner_categories, null);

        TextView txtName = rowView.findViewById(R.id.spinner_color_names);
        txtName.setText(listObjects.get(position).getCategory()); //gets the textview and set the name

        return rowView; //return the view with the name inside
    }

}
