package ch.hmr.elephantsApp.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ch.hmr.elephantsApp.R;

/**
 * Spinner of the list colors for one theme. A selected position is an index into that theme's
 * color array.
 */
public class SpinnerAdapter_Color_Lists extends BaseAdapter {
    private Context mContext;
    private int[] color_theme;
    private int themeColor;

    public SpinnerAdapter_Color_Lists(Context mContext, int _themeColor) {

        this.mContext = mContext;
        themeColor = _themeColor;

        // select the list colors of the chosen theme
        switch (themeColor) {
            case 0:
                color_theme = mContext.getResources().getIntArray(R.array.theme_0_colors_list);
                break;
            case 1:
                color_theme = mContext.getResources().getIntArray(R.array.theme_1_colors_list);
                break;
            case 2:
                color_theme = mContext.getResources().getIntArray(R.array.theme_2_colors_list);
                break;
            case 3:
                color_theme = mContext.getResources().getIntArray(R.array.theme_3_colors_list);
                break;
            case 4:
                color_theme = mContext.getResources().getIntArray(R.array.theme_4_colors_list);
                break;
            case 5:
                color_theme = mContext.getResources().getIntArray(R.array.theme_5_colors_list);
                break;

            default: // unknown theme, fall back to theme 0
                color_theme = mContext.getResources().getIntArray(R.array.theme_0_colors_list);
                break;
        }
    }

    @Override
    public int getCount() {
        // The count follows the resource array, so the number of choices can differ from theme to
        // theme.
        return color_theme.length; // Returns total of items in the list
    }

    @Override
    public Object getItem(int position) {
        return color_theme[position]; // Returns list item at the specified position
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    // Can create inside this method which view do you want to display in each list position
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = View.inflate(mContext, R.layout.row_spinner_colors_lists, null);
        // Each row shows only a color swatch, with no text.
        v.findViewById(R.id.spinner_colors_akzent).setBackgroundColor(color_theme[position]);


        return v; // Return the view with the name inside
    }

}
