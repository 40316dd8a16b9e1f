package ch.hmr.elephantsApp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ch.hmr.elephantsApp.R;

/**
 * Spinner of color themes. Each row shows three swatches: accent, action bar and background.
 */
public class SpinnerAdapter_Color_Theme extends BaseAdapter {
    private Context mContext;
    private int[] colors_akzent;
    private int[] colors_actionbar;
    private int[] colors_background;

    public SpinnerAdapter_Color_Theme(Context mContext) {

        this.mContext = mContext;
        colors_akzent = mContext.getResources().getIntArray(R.array.color_themes_akzent);
        colors_actionbar = mContext.getResources().getIntArray(R.array.color_themes_actionBar);
        colors_background = mContext.getResources().getIntArray(R.array.color_themes_background);
    }

    @Override
    public int getCount() {
        // The count comes from the accent array only. The action bar and background arrays must be
        // at least as long, or getView indexes past their end.
        return colors_akzent.length; /* Returns total of items in the list */
    }

    @Override
    public Object getItem(int position) {
        // Only the accent color is returned, boxed as an Integer.
        return colors_akzent[position]; /* Returns list item at the specified position */
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    // Can create inside this method which view do you want to display in each list position
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        @SuppressLint("ViewHolder") View v = View.inflate(mContext, R.layout.row_spinner_colors, null);

        View akzent = v.findViewById(R.id.spinner_colors_akzent);
        View actionbar = v.findViewById(R.id.spinner_colors_actionsBar);
        View background = v.findViewById(R.id.spinner_colors_background);

        akzent.setBackgroundColor(colors_akzent[position]);
        actionbar.setBackgroundColor(colors_actionbar[position]);
        background.setBackgroundColor(colors_background[position]);

        return v; // Return the view with the name inside

    }

}
