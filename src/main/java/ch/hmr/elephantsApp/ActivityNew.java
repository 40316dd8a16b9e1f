/*
 * Screen for creating a new list: the user types a title, may pick an existing category or name a
 * new one, picks a color and saves. onCreate binds the views, opens the ListDataSource and loads
 * the categories once. onResume reapplies the category setting and the theme from the "Settings"
 * preferences. goSave checks the input, inserts the list (and possibly a category) through the
 * data source, then opens ActivityList for the new row and finishes. The data source is closed in
 * onStop and reopened in onRestart, so it is open whenever the screen is visible.
 */
package ch.hmr.elephantsApp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import ch.hmr.elephantsApp.Adapter.SpinnerAdapter_Categories;
import ch.hmr.elephantsApp.Adapter.SpinnerAdapter_Color_Lists;
import ch.hmr.elephantsApp.ClickListentener.HideKeyboardListener;
import ch.hmr.elephantsApp.DB.ListDataSource;
import ch.hmr.elephantsApp.Model.List_category_item;

import java.util.List;

public class ActivityNew extends AppCompatActivity {

    /**
     * Index into the three parallel color arrays, read from the "defaultColor_int" preference in
     * loadColors; it stays 0 until the first onResume.
     */
    private int themeColor;
    /**
     * Parallel arrays indexed by themeColor; each needs an entry for every index that can be
     * stored in the preference, or the lookups throw.
     */
    private int[] colors_akzent;
    private int[] colors_actionbar;
    private int[] colors_background;

    private Toolbar mToolbar;
    private TextView mTitle;
    private TextView mTitle2;
    private EditText input_list_name, input_category_name;
    private Spinner input_category_spinner;
    private TextView input_category_title;
    private Spinner input_color_spinner;
    private TextView input_color_title;
    private ImageButton btn_save;
    private TextView title;

    private ListDataSource dataSource;
    /**
     * Filled only in onCreate, so categories added while this screen is paused do not appear until
     * the activity is recreated.
     */
    private List<List_category_item> categories;
    private SpinnerAdapter_Categories categories_adapter;
    private SpinnerAdapter_Color_Lists color_adapter;
    private SharedPreferences prefs;

    private RelativeLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new);

        contentLayout = findViewById(R.id.activity_new);

        // Same preference file as read in loadColors, initCategory and goSave; those methods
        // depend on this being set here first.
        prefs = getSharedPreferences("Settings", MODE_PRIVATE);
        colors_akzent = getResources().getIntArray(R.array.color_themes_akzent);
        colors_actionbar = getResources().getIntArray(R.array.color_themes_actionBar);
        colors_background = getResources().getIntArray(R.array.color_themes_background);

        mToolbar = findViewById(R.id.toolbar_new);
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle2 = mToolbar.findViewById(R.id.toolbar_title2);
        setSupportActionBar(mToolbar);
        // The toolbar's own title is hidden because mTitle and mTitle2 inside the toolbar display
        // it instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        input_list_name = findViewById(R.id.new_list_title);
        input_category_spinner = findViewById(R.id.new_list_categories);
        input_category_name = findViewById(R.id.new_list_new_category);
        input_category_title = findViewById(R.id.new_category);
        input_color_spinner = findViewById(R.id.new_list_color);
        input_color_title = findViewById(R.id.new_color);
        btn_save = findViewById(R.id.new_btn_save);
        title = findViewById(R.id.new_title);

        // Views that are not text inputs get a HideKeyboardListener as their click handler.
        mToolbar.setOnClickListener(new HideKeyboardListener(this));
        input_category_title.setOnClickListener(new HideKeyboardListener(this));
        input_color_title.setOnClickListener(new HideKeyboardListener(this));
        title.setOnClickListener(new HideKeyboardListener(this));

        dataSource = new ListDataSource(this);
        // Must be opened before getAllCategories on the next line; onStop and onRestart keep the
        // open and close calls paired after this.
        dataSource.open();

        categories = dataSource.getAllCategories();
        categories_adapter = new SpinnerAdapter_Categories(this.categories, this);
        input_category_spinner.setAdapter(categories_adapter);

        // The capitalize-sentences flag asks the keyboard to capitalize the first letter; only the
        // list title gets a Done action key.
        input_list_name.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input_category_name.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input_list_name.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closed on every stop; onRestart reopens it before the screen returns, so goSave's
        // inserts run on an open source.
        dataSource.close();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dataSource.open();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every resume, so changes made in ActivitySettings (opened from the menu)
        // take effect on return.
        initCategory();
        loadColors();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu, menu);
        MenuItem item = menu.findItem(R.id.opt_settings);
        if(item != null) {
            // Tints the settings icon with the accent color of the current theme; loadColors
            // invalidates the menu so this runs again after themeColor changes.
            int color = colors_akzent[themeColor];
            tintMenuIcon(this, item, color);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Opens the settings screen; on return, onRestart and onResume reload the data source,
            // categories state and colors.
            case R.id.opt_settings:
                Intent gotoSettings = new Intent(this, ActivitySettings.class);
                startActivity(gotoSettings);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Wrapping through DrawableCompat lets setTint work on the icon drawable; the context
     * parameter is not used.
     */
    public static void tintMenuIcon(Context context, MenuItem item, @ColorInt int color){
        Drawable wrappedDrawable = DrawableCompat.wrap(item.getIcon());
        DrawableCompat.setTint(wrappedDrawable, color);
        item.setIcon(wrappedDrawable);
    }


    private void loadColors() {

        // Returns 0, the first theme, when the preference has never been written.
        themeColor = prefs.getInt("defaultColor_int", 0);
        mTitle.setTextColor(colors_akzent[themeColor]);
        mTitle2.setTextColor(colors_akzent[themeColor]);
        // Rebuilds the options menu so onCreateOptionsMenu tints the icon with the new accent
        // color.
        invalidateOptionsMenu();

        // A new adapter is set on every resume, which also resets the color spinner's selection.
        color_adapter = new SpinnerAdapter_Color_Lists(this, themeColor);
        input_color_spinner.setAdapter(color_adapter);

        // Accent colors the save icon, action-bar color fills the toolbar and background color
        // fills the content, all from the same themeColor index.
        btn_save.setColorFilter(colors_akzent[themeColor]);
        mToolbar.setBackgroundColor(colors_actionbar[themeColor]);
        contentLayout.setBackgroundColor(colors_background[themeColor]);

        // Picks the drawable set whose number is the theme index plus one (0 uses the 01 set, 5
        // uses 06); any other index falls back to the 01 set.
        switch (themeColor){
            case 0:
                btn_save.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_01));
                input_category_spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.spinner_style_background_01));
                input_color_spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.spinner_style_background_01));
                input_category_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_style_popup_01));
                input_color_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_style_popup_01));
                break;
            case 1:
                btn_save.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_02));
                input_category_spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.spinner_style_background_02));
                input_color_spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.spinner_style_background_02));
                input_category_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_style_popup_02));
                input_color_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_style_popup_02));
                break;
            case 2:
                btn_save.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_03));
                input_category_spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.spinner_style_background_03));
                input_color_spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.spinner_style_background_03));
                input_category_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_style_popup_03));
                input_color_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_style_popup_03));
                break;
            case 3:
                btn_save.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_04));
                input_category_spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.spinner_style_background_04));
                input_color_spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.spinner_style_background_04));
                input_category_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_style_popup_04));
                input_color_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_style_popup_04));
                break;
            case 4:
                btn_save.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_05));
                input_category_spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.spinner_style_background_05));
                input_color_spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.spinner_style_background_05));
                input_category_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_style_popup_05));
                input_color_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_style_popup_05));
                break;
            case 5:
                btn_save.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_06));
                input_category_spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.spinner_style_background_06));
                input_color_spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.spinner_style_background_06));
                input_category_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_style_popup_06));
                input_color_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_style_popup_06));
                break;
            default:
                btn_save.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_01));
                input_category_spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.spinner_style_background_01));
                input_color_spinner.setBackground(ContextCompat.getDrawable(this, R.drawable.spinner_style_background_01));
                input_category_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_style_popup_01));
                input_color_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.spinner_style_popup_01));
        }
    }

    private void initCategory(){

        // Preselects the entry named "Uncategorized"; the last match wins and 0 is kept if none is
        // found. Example: [Work, Uncategorized, New category] gives 1.
        int spinner_id = 0;
        for (int k = 0; k < categories.size(); k++) {
            if(categories.get(k).getCategory().equals("Uncategorized")){
                spinner_id = k;
            }
        }

        input_category_spinner.setSelection(spinner_id);

        // With the preference off or unset, all category inputs are hidden and goSave files the
        // list under category id 1 regardless of this selection.
        if(!prefs.getBoolean("showCategories_checkbox", false)){
            input_category_spinner.setVisibility(View.GONE);
            input_category_name.setVisibility(View.GONE);
            input_category_title.setVisibility(View.GONE);
        }
        else{
            input_category_spinner.setVisibility(View.VISIBLE);
            input_category_name.setVisibility(View.VISIBLE);
            input_category_title.setVisibility(View.VISIBLE);

            // Set on each resume while categories are shown; a new listener replaces the earlier
            // one. The name field is shown only while the "New category" entry is selected.
            input_category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                    List_category_item categoryItem = (List_category_item) input_category_spinner.getSelectedItem();
                    if (categoryItem.getCategory().equals("New category")) {
                        input_category_name.setVisibility(View.VISIBLE);
                    } else {
                        input_category_name.setVisibility(View.GONE);
                    }
                    // Closes the soft keyboard after a selection; view can be null, so it is
                    // checked before reading its window token.
                    InputMethodManager inputManager = (InputMethodManager) ActivityNew.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null && view != null) {
                        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                    input_category_name.setVisibility(View.GONE);
                }
            });
            // The field's visibility is set here directly as well, rather than relying only on the
            // listener's callback for the preselected entry.
            List_category_item categoryItem = (List_category_item) input_category_spinner.getSelectedItem();
            if (!categoryItem.getCategory().equals("New category")) {
                input_category_name.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the form, validates it and, only if valid, writes to the database and moves to the new
     * list; invalid input just shows a toast and leaves the form open.
     */
    public void goSave(View view){

        String newName = input_list_name.getText().toString();
        // The id and name both come from the same selected category item; the name decides whether
        // a new category must be created.
        long cat_id = ((List_category_item) input_category_spinner.getSelectedItem()).getId();
        String cat_category = ((List_category_item) input_category_spinner.getSelectedItem()).getCategory();
        // The adapter's id for the selected row is what gets stored as the list's color.
        long color_id = input_color_spinner.getSelectedItemId();
        String new_cat_name = input_category_name.getText().toString();
        long insert_id = 0;

        // Trimming rejects titles made only of spaces, but the untrimmed text is what gets stored
        // and passed on.
        if(newName.trim().isEmpty()){
            Toast.makeText(getApplicationContext(), "Enter a title", Toast.LENGTH_LONG).show();
        }
        else if(cat_category.equals("New category") && new_cat_name.trim().isEmpty()){
            Toast.makeText(getApplicationContext(), "Enter a category title or select one", Toast.LENGTH_LONG).show();
        }
        else{
            if(cat_category.equals("New category")){

                // create new category and get category_id
                long new_cat_id = dataSource.insertCategory(new_cat_name);
                // An insert result of -1 means the category was not saved; the list is then stored
                // under category id 0.
                if(new_cat_id == -1){
                    Toast.makeText(this, "Category save error > No category", Toast.LENGTH_SHORT).show();
                    new_cat_id = 0;
                }
                insert_id = dataSource.insertList(new_cat_id, newName, color_id);
            }
            else{
                //sort in general category, if preference showCategories = false
                if(!prefs.getBoolean("showCategories_checkbox", false)){
                    insert_id = dataSource.insertList(1, newName, color_id);
                }
                else{
                    insert_id = dataSource.insertList(cat_id, newName, color_id);
                }
            }

            // Opens the new list by its row id, narrowed to int for the bundle, together with the
            // title as entered.
            Intent i = new Intent(view.getContext(), ActivityList.class);
            Bundle b = new Bundle();
            b.putInt("id", (int)insert_id);
            b.putString("name", newName);
            i.putExtras(b);
            startActivity(i);
            // Finishing removes this form from the back stack, so pressing Back from the new list
            // does not return to it.
            finish();
        }
    }

}
