/*
 * Lets the user edit an existing list's name, category and color, then writes the changes back
 * through ListDataSource. onCreate opens the database, reads the list id from the launching
 * Intent, loads that list and all categories once, and wires up the views. Each onResume first
 * captures any unsaved edits back into item, then loadColors reapplies the theme and the list's
 * color, and initCategory restores the name and category selection from item. goSave checks the
 * inputs, inserts a new category first when "New category" is selected, updates the list and
 * finishes. The database is closed in onStop and reopened in onRestart, so it is open again before
 * the screen comes back.
 */
package ch.hmr.elephantsApp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import ch.hmr.elephantsApp.Adapter.SpinnerAdapter_Categories;
import ch.hmr.elephantsApp.Adapter.SpinnerAdapter_Color_Lists;
import ch.hmr.elephantsApp.ClickListentener.HideKeyboardListener;
import ch.hmr.elephantsApp.DB.ListDataSource;
import ch.hmr.elephantsApp.Model.List_category_item;
import ch.hmr.elephantsApp.Model.List_list_item;

import java.util.List;

public class ActivityListUpdate extends AppCompatActivity {
    public static final boolean DEBUGGMODE = false;

    //DB
    private long actualId;
    /**
     * Same list the category spinner adapter shows, so a spinner position is also an index into
     * it; initCategory relies on this to turn the list's category id into a position.
     */
    private List<List_category_item> categories;
    /**
     * Working copy of the list being edited: loaded from the database in onCreate, then replaced
     * in onResume by a snapshot of the current inputs, and it is the source that loadColors and
     * initCategory restore the views from.
     */
    private List_list_item item;

    //Adapter
    private SpinnerAdapter_Categories categories_adapter;
    private SpinnerAdapter_Color_Lists color_adapter;

    //Layout
    private Spinner input_color_spinner;
    private Spinner input_category_spinner;
    private EditText input_list_name;
    private EditText input_category_name;
    private TextView input_category_title;
    private TextView title;
    /**
     * Together with the two arrays below, these are theme palettes read from resources, and
     * themeColor indexes all three. Each array therefore needs an entry for every theme value that
     * can be stored in prefs.
     */
    private int[] colors_actionbar;
    private int[] colors_akzent;
    private int[] colors_background;
    private Toolbar mToolbar;

    //Variable
    private int themeColor;

    //MISC
    private SharedPreferences prefs;
    private ListDataSource dataSource;
    private TextView mTitle;
    private TextView mTitle2;
    private RelativeLayout contentLayout;
    private ImageButton btn_save;

    // --------------------------------------------------------------------------------------------

    //Methods

    /**
     * Sets the contentview of this activity. Defines the toolbar as actionBar and opens the database.
     * Defines the colorPalette by getting color-ints form colors.xml.
     * Sets content for layout-elements and adds click-listener.
     * Gets the id of the list from bundle.
     * Gets the information about the list and all categories from DB.
     * Sets content for layout-elements.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_list);

        contentLayout = findViewById(R.id.activity_update_list);

        //DB
        dataSource = new ListDataSource(this);
        dataSource.open();

        //Colors
        prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);

        colors_akzent = getResources().getIntArray(R.array.color_themes_akzent);
        colors_actionbar = getResources().getIntArray(R.array.color_themes_actionBar);
        colors_background = getResources().getIntArray(R.array.color_themes_background);

        mToolbar = findViewById(R.id.toolbar_list_update);

        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle2 = mToolbar.findViewById(R.id.toolbar_title2);

        title = findViewById(R.id.new_title);


        mToolbar.setOnClickListener(new HideKeyboardListener(this));
        title.setOnClickListener(new HideKeyboardListener(this));

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //Bundle
        Bundle b = getIntent().getExtras();
        // Bundle.getInt returns 0 when the "id" key is absent, and a missing extras bundle also
        // gives 0; the int is widened into the long field.
        actualId = b != null ? b.getInt("id") : 0;

        // Loaded once here and applied to the views in every onResume; onResume first takes the
        // unsaved edits into it, so returning from ActivitySettings keeps them.
        item = dataSource.getListItem(actualId);

        //Layout
        input_list_name = findViewById(R.id.new_list_title);
        input_category_spinner = findViewById(R.id.new_list_categories);
        input_category_name = findViewById(R.id.new_list_new_category);
        input_category_title = findViewById(R.id.new_list_category_title);
        input_color_spinner = findViewById(R.id.new_list_color);
        btn_save = findViewById(R.id.new_btn_save);

        // setRawInputType sets the keyboard to text with sentence capitalisation without changing
        // any other state of the view.
        input_list_name.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input_category_name.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        //Spinner
        categories = dataSource.getAllCategories();
        categories_adapter = new SpinnerAdapter_Categories(categories, this);
        input_category_spinner.setAdapter(categories_adapter);
    }

    /**
     * Closes the database, when activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the open in onCreate and the reopen in onRestart. onRestart runs before the
        // activity is shown again, so goSave always works on an open source.
        dataSource.close();
    }

    /**
     * Opens the database, when activity restarts.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        dataSource.open();
    }

    /**
     * Loads the colors for activity, loads information about category and list
     * and sets content for layout-elements.
     * Calls initCategory().
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The color spinner only gets its adapter in loadColors, so this check is false on the
        // first onResume and item keeps the database values. On later resumes the current
        // category, name and color selection replace item, so the user's edits come back instead
        // of the stored list.
        if (input_color_spinner.getAdapter() != null) {
            item = new List_list_item(actualId, ((List_category_item) input_category_spinner.getSelectedItem()).getId(),
                    input_list_name.getText().toString(), input_color_spinner.getSelectedItemId());
        }
        // Order matters: loadColors reads item's color for the color spinner and initCategory
        // reads item's name and category, so both must run after item is refreshed above.
        loadColors();
        initCategory();
    }

    /**
     * Inflates the menu and sets menu-item-tint-color.
     *
     * @param menu menu-object.
     * @return true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        // This local item shadows the field of the same name; it is the settings menu entry, not
        // the list.
        MenuItem item = menu.findItem(R.id.opt_settings);
        if (item != null) {
            // themeColor is set in loadColors during onResume; the invalidateOptionsMenu call
            // there makes this method run again, so the icon follows a theme changed in
            // ActivitySettings.
            tintMenuIcon(this, item, colors_akzent[themeColor]);
        }
        return true;
    }

    /**
     * Starts activity ActivitySettings when the settings menu-item is selected.
     *
     * @param item menu-item-object.
     * @return true on menu-item selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.opt_settings) {
            // Coming back from ActivitySettings runs onResume, which reapplies the theme and
            // category visibility from the updated prefs.
            startActivity(new Intent(this, ActivitySettings.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the color of a menu-image-icon to a given color-int.
     *
     * @param context   parent.
     * @param menuItem  menu-item-object.
     * @param colorInt  color-int-object.
     */
    public static void tintMenuIcon(Context context, MenuItem menuItem, int colorInt) {
        Drawable normalDrawable = menuItem.getIcon();
        // Wrapping lets the support library apply the tint on older API levels, and the wrapped
        // drawable must be set back on the item for the tint to show.
        Drawable wrapDrawable = DrawableCompat.wrap(normalDrawable);
        DrawableCompat.setTint(wrapDrawable, colorInt);
        menuItem.setIcon(wrapDrawable);
    }

    /**
     * Gets default color and sets the colors of layout-elements to themed chosen colors.
     */
    private void loadColors() {
        // Falls back to theme 0 when nothing is stored.
        themeColor = prefs.getInt("defaultColor_int", 0);

        // A new adapter is built each time because it takes the theme index; setting it also marks
        // the color spinner as ready for the check in onResume.
        color_adapter = new SpinnerAdapter_Color_Lists(this, themeColor);
        input_color_spinner.setAdapter(color_adapter);
        // The stored color value is used directly as a spinner position; for example, color 3
        // selects the fourth entry.
        input_color_spinner.setSelection((int) item.getColor());

        mTitle.setTextColor(colors_akzent[themeColor]);
        mTitle2.setTextColor(colors_akzent[themeColor]);


        // Forces onCreateOptionsMenu to run again, so the settings icon is re-tinted with the new
        // accent color.
        invalidateOptionsMenu();

        btn_save.setColorFilter(colors_akzent[themeColor]);

        mToolbar.setBackgroundColor(colors_actionbar[themeColor]);

        contentLayout.setBackgroundColor(colors_background[themeColor]);


        // Values 0 to 5 pick the matching _01 to _06 drawable sets, and any other value falls back
        // to the _01 set, as theme 0 does.
        switch (themeColor) {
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
                break;

        }

    }

    /**
     * Sets the name of the list and gets checkbox-content from prefs.
     * Marks the spinner-entry of category. If it is set true in the prefs
     * set category-view to visible, else set category-view to not visible.
     *
     * Shows the input for a new category name only while "New category"
     * is selected in the category-spinner.
     */
    private void initCategory() {
        // Comes from item, so after a pause this is the text the user had typed, not the stored
        // name.
        input_list_name.setText(item.getName());

        // Looks for the spinner position whose category id matches the list's. If none matches,
        // position 0 is used, and if several match, the last one wins. Example: ids [5, 8, 12]
        // with cat_id 12 gives n = 2.
        int n = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == item.getCat_id()) {
                n = i;
            }
        }
        input_category_spinner.setSelection(n);

        // The preference defaults to false, so the category controls stay hidden until they are
        // turned on in settings.
        if (!prefs.getBoolean("showCategories_checkbox", false)) {
            input_category_spinner.setVisibility(View.GONE);
            input_category_name.setVisibility(View.GONE);
            input_category_title.setVisibility(View.GONE);
        } else {
            input_category_spinner.setVisibility(View.VISIBLE);
            input_category_name.setVisibility(View.VISIBLE);
            input_category_title.setVisibility(View.VISIBLE);
        }
        // The new-name input starts hidden, whatever the preference says, unless "New category" is
        // still selected from before a pause; otherwise only the listener below shows it.
        if (!((List_category_item) input_category_spinner.getSelectedItem()).getCategory().equals("New category")) {
            input_category_name.setVisibility(View.GONE);
        }

        // Replaces the listener set by an earlier resume. "New category" is matched by its exact
        // text, the same string goSave checks.
        input_category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (((List_category_item) input_category_spinner.getSelectedItem()).getCategory().equals("New category")) {
                    input_category_name.setVisibility(View.VISIBLE);
                } else {
                    input_category_name.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Starts updating the list with the title the user entered.
     * if no title was entered an error is shown.
     * If option "New category" is selected and no category title is entered an error will be shown.
     * Finishes the activity.
     *
     * @param v view-object.
     */
    public void goSave(View v) {
        // This local title shadows the field of the same name; it holds the entered list name.
        String title = input_list_name.getText().toString();

        // The category id and the category name come from the same selected entry, and the name
        // decides whether the new-category branch runs.
        long cat_id = ((List_category_item) input_category_spinner.getSelectedItem()).getId();
        String cat_category = ((List_category_item) input_category_spinner.getSelectedItem()).getCategory();
        // The item id from the color adapter is what gets stored as the list's color.
        long color = input_color_spinner.getSelectedItemId();

        String new_cat_name = input_category_name.getText().toString();

        List_list_item updated_item;

        // The title is checked first, so when both the title and the new category name are blank,
        // only the title message is shown. trim makes input of only spaces count as empty.
        if (title.trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Enter a title", Toast.LENGTH_LONG).show();
        } else if (cat_category.equals("New category") && new_cat_name.trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Enter a category title or select one", Toast.LENGTH_LONG).show();
        } else {

            long last_cat_id;
            if (cat_category.equals("New category")) {
                // The category is inserted before the list update so that its id can be used. A
                // result of -1 shows a short toast, and the list is then saved with category id 0.
                last_cat_id = dataSource.insertCategory(new_cat_name);
                if (last_cat_id == -1) {
                    Toast.makeText(this, "Category save error > No category", Toast.LENGTH_SHORT).show();
                    last_cat_id = 0;
                }
                updated_item = new List_list_item(actualId, last_cat_id, title, color);
                dataSource.updateList(updated_item);

            } else {
                updated_item = new List_list_item(actualId, cat_id, title, color);
                dataSource.updateList(updated_item);
            }
            // Reached only when both checks pass. After a failed check the activity stays open
            // with the inputs kept.
            finish();
        }
    }

}
