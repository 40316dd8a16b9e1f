/*
 * Runs the settings screen: it loads three theme color arrays, opens a ListDataSource, and fills
 * spinners for color theme, language and default list, plus checkboxes for categories, links and
 * the default list. Saved choices are read from the private "Settings" SharedPreferences near the
 * end of onCreate, after every listener is attached, so restored positions go through the same
 * listeners that user picks do. Picking a color position recolors the toolbar, background,
 * checkbox tints and spinner drawables; picking a language position switches the locale and
 * reloads this screen's labels. onPause writes the current selections back to the same preference
 * keys. onCreate, onResume and onRestart open the data source; onPause and onStop close it.
 */
package ch.hmr.elephantsApp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import ch.hmr.elephantsApp.Adapter.SpinnerAdapter_Color_Theme;
import ch.hmr.elephantsApp.Adapter.SpinnerAdapter_Languages;
import ch.hmr.elephantsApp.Adapter.SpinnerAdapter_Lists;
import ch.hmr.elephantsApp.DB.ListDataSource;
import ch.hmr.elephantsApp.Hints.Home_Hint;
import ch.hmr.elephantsApp.Model.List_list_item;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The prefs field is static, so it is shared by every instance and is reassigned each time
 * onCreate runs.
 */
public class ActivitySettings extends AppCompatActivity {

    private TextView settingsTitle;                 //Title Text for the Activity
    private RelativeLayout contentLayout;           //Full Layout

    //Spinners
    private Spinner defaultColor_spinner;           //Spinner for saving the default color theme
    private Spinner defaultList_spinner;            //Spinner for saving the default list
    private Spinner language_spinner;               //Spinner for saving the current language

    //Spinner Adapters
    private SpinnerAdapter_Color_Theme colorAdapter;    //Adapter for color themes
    private SpinnerAdapter_Lists lists_adapter;         //Adapter for lists
    private SpinnerAdapter_Languages language_adapter;  //Adapter for language settings

    //Preferences
    private static SharedPreferences prefs;         //Shared Preferences handles the application settings

    //Database
    private ListDataSource dataSource;              //Database Object
    /**
     * A snapshot read once in onCreate; it feeds the list spinner's adapter and the loop that
     * looks up the saved default list id, and it is not reloaded afterwards.
     */
    private List<List_list_item> allLists;          //All Lists from the Database

    //Language
    private String[] language_array;                //Language list from the string resources

    //Checkboxes
    private CheckBox showCategories;                //CheckBox to hide or show the product categories under the products
    private CheckBox defaultList;                   //CheckBox to hide or show the default list spinner
    /**
     * Its checked state is restored from and saved to the "showLinks_checkbox" preference.
     */
    private CheckBox showLinks;

    //Default List Views
    private TextView defaultList_spinner_title;     //Title of the default list spinner
    /**
     * The three color arrays are indexed by the same color spinner position, so each needs an
     * entry for every position the color adapter offers, or the lookups here throw
     * ArrayIndexOutOfBoundsException.
     */
    public int[] colors_akzent;                     //Color Array from the string resources (akzent)
    private int[] colors_actionbar;                 //Color Array from the string resources (actionBar)
    private int[] colors_background;                //Color Array from the string resources (background)

    //Toolbar Views
    private Toolbar mToolbar;                       //Toolbar for the Activity
    private TextView mTitle;                        //Title Text on the left side of the Toolbar (example: MyLists)
    private TextView mTitle2;                       //Title Text on the right side of the Toolbar (example: Elephant Lists)

    //Reset Views
    private LinearLayout resetDB_layout;            //Full Layout for the reset database item
    private LinearLayout resetHints_layout;         //Full Layout for the reset hints item

    //////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Connect to the database
        setContentView(R.layout.activity_settings);
        contentLayout = findViewById(R.id.activity_settings);
        // The data source opened here stays open while the screen is used; onPause and onStop
        // close it, and onResume and onRestart open it again.
        dataSource = new ListDataSource(this);
        dataSource.open();

        //Get the colors from the strings resources
        colors_akzent = getResources().getIntArray(R.array.color_themes_akzent);
        colors_actionbar = getResources().getIntArray(R.array.color_themes_actionBar);
        colors_background = getResources().getIntArray(R.array.color_themes_background);

        //Get the shared preferences to get the language and the current theme
        prefs = getSharedPreferences("Settings", MODE_PRIVATE);

        //Get the Toolbar and initialize the TextViews
        mToolbar = findViewById(R.id.toolbar_settings);
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle2 = mToolbar.findViewById(R.id.toolbar_title2);

        //Set the color of the TextViews to the current color theme
        mTitle.setTextColor(colors_akzent[prefs.getInt("defaultColor_int",0)]);
        mTitle2.setTextColor(colors_akzent[prefs.getInt("defaultColor_int",0)]);

        setSupportActionBar(mToolbar);
        // Hides the action bar's built-in title so that only the two toolbar TextViews show.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //Get all Views
        settingsTitle = findViewById(R.id.settings_title);
        showCategories = findViewById(R.id.settings_categorie);
        defaultColor_spinner = findViewById(R.id.settings_default_color_spinner);
        defaultList_spinner = findViewById(R.id.settings_default_list_spinner);
        language_spinner = findViewById(R.id.settings_language_spinner);
        defaultList_spinner_title = findViewById(R.id.settings_default_list_spinner_title);
        defaultList = findViewById(R.id.settings_default_list_checkbox);
        showLinks = findViewById(R.id.settings_links);

        resetDB_layout = findViewById(R.id.settings_reset_db);
        resetHints_layout = findViewById(R.id.settings_reset_hints);

        settingsTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                //show the App Version
                String version = "No version found!";

                // If the package lookup fails, the exception is swallowed and the fallback text
                // stays in version, so the toast always shows something.
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    version = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {

                }
                Toast.makeText(ActivitySettings.this, "Version: " + version, Toast.LENGTH_SHORT).show();

                // Returning false reports the long click as not consumed.
                return false;
            }
        });

        //The reset database item is always hidden
        resetDB_layout.setVisibility(View.GONE);

        colorAdapter = new SpinnerAdapter_Color_Theme(this);
        defaultColor_spinner.setAdapter(colorAdapter);

        language_array = getResources().getStringArray(R.array.languages_array);
        // Spinner positions follow the order of languages_array, and the language listener turns
        // position 0, 1 and 2 into "en", "de" and "fr", so the array order and that mapping must
        // match.
        language_adapter = new SpinnerAdapter_Languages(Arrays.asList(language_array), this);
        language_spinner.setAdapter(language_adapter);

        // allLists is what the adapter receives, so the restore loop's index i is also the spinner
        // position of the same list.
        allLists = dataSource.getAllLists();
        lists_adapter = new SpinnerAdapter_Lists(allLists, this);
        defaultList_spinner.setAdapter(lists_adapter);

        //Handle the visibility of the list spinner
        if (defaultList.isChecked()) {
            defaultList_spinner.setVisibility(View.VISIBLE);
            defaultList_spinner_title.setVisibility(View.VISIBLE);
        }

        //////////////////////////////////////////////////////////////////////////////////////////////////////
        //Change the layout depending on what selection you made in the color spinner. This affects the view of the spinners and the checkboxes as well

        defaultColor_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position indexes all three color arrays; for example, position 3
                // takes colors_akzent[3] for both titles, colors_actionbar[3] for the toolbar and
                // the checkbox tints, and colors_background[3] for the page.
                mTitle.setTextColor(colors_akzent[position]);
                mTitle2.setTextColor(colors_akzent[position]);
                mToolbar.setBackgroundColor(colors_actionbar[position]);
                contentLayout.setBackgroundColor(colors_background[position]);
                defaultList.setButtonTintList(ColorStateList.valueOf(colors_actionbar[position]));
                showCategories.setButtonTintList(ColorStateList.valueOf(colors_actionbar[position]));
                showLinks.setButtonTintList(ColorStateList.valueOf(colors_actionbar[position]));
                // Position n picks the drawable pair numbered n + 1 (position 0 → _01, position 5
                // → _06) for all three spinners. Any higher position falls back to the _01
                // drawables, while the color arrays above are still indexed with that position.
                switch (position) {
                    case 0:
                        defaultColor_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_01));
                        defaultList_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_01));
                        language_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_01));
                        defaultColor_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_01));
                        defaultList_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_01));
                        language_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_01));
                        break;
                    case 1:
                        defaultColor_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_02));
                        defaultList_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_02));
                        language_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_02));
                        defaultColor_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_02));
                        defaultList_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_02));
                        language_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_02));
                        break;
                    case 2:
                        defaultColor_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_03));
                        defaultList_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_03));
                        language_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_03));
                        defaultColor_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_03));
                        defaultList_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_03));
                        language_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_03));
                        break;
                    case 3:
                        defaultColor_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_04));
                        defaultList_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_04));
                        language_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_04));
                        defaultColor_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_04));
                        defaultList_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_04));
                        language_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_04));
                        break;
                    case 4:
                        defaultColor_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_05));
                        defaultList_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_05));
                        language_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_05));
                        defaultColor_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_05));
                        defaultList_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_05));
                        language_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_05));
                        break;
                    case 5:
                        defaultColor_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_06));
                        defaultList_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_06));
                        language_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_06));
                        defaultColor_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_06));
                        defaultList_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_06));
                        language_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_06));
                        break;
                    default:
                        defaultColor_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_01));
                        defaultList_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_01));
                        language_spinner.setBackground(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_background_01));
                        defaultColor_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_01));
                        defaultList_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_01));
                        language_spinner.setPopupBackgroundDrawable(ContextCompat.getDrawable(ActivitySettings.this, R.drawable.spinner_style_popup_01));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //////////////////////////////////////////////////////////////////////////////////////////////////////

        language_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps a spinner position to a language code, with English for position 0 and for
                // any position beyond 2.
                switch (position) {
                    case 0:
                        updateResources(ActivitySettings.this, "en");
                        break;
                    case 1:
                        updateResources(ActivitySettings.this, "de");
                        break;
                    case 2:
                        updateResources(ActivitySettings.this, "fr");
                        break;
                    default:
                        updateResources(ActivitySettings.this, "en");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //////////////////////////////////////////////////////////////////////////////////////////////////////

        defaultList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the list spinner and its title in step with the checkbox: when unchecked,
                // both are removed from the layout and the spinner is disabled, so it cannot be
                // changed.
                if (isChecked) {
                    defaultList_spinner.setEnabled(true);
                    defaultList_spinner.setVisibility(View.VISIBLE);
                    defaultList_spinner_title.setVisibility(View.VISIBLE);
                } else {
                    defaultList_spinner.setEnabled(false);
                    defaultList_spinner.setVisibility(View.GONE);
                    defaultList_spinner_title.setVisibility(View.GONE);
                }
            }
        });

        //////////////////////////////////////////////////////////////////////////////////////////////////////

        resetDB_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling through ActivitySettings.this reaches the outer activity's method from
                // inside the anonymous listener.
                ActivitySettings.this.doResetDB();
            }
        });

        //////////////////////////////////////////////////////////////////////////////////////////////////////

        resetHints_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the hint dialog that this activity builds in showHintsAgain.
                ActivitySettings.this.showHintsAgain();
            }
        });

        //////////////////////////////////////////////////////////////////////////////////////////////////////
        //Set all the selections according to the last saved app settings

        showCategories.setChecked(prefs.getBoolean("showCategories_checkbox", false));
        showLinks.setChecked(prefs.getBoolean("showLinks_checkbox", false));

        // The listeners are attached before these selections are restored, so restoring the color
        // and language positions runs their listeners, and the saved theme and locale take effect
        // when the screen opens.
        defaultColor_spinner.setSelection(prefs.getInt("defaultColor_int", 0));
        language_spinner.setSelection(prefs.getInt("language_int", 0));
        // setChecked runs the check listener only when the state actually changes, and that
        // listener shows or hides the list spinner.
        defaultList.setChecked(prefs.getBoolean("defaultList_checkbox", false));

        //Only handle things inside this block if at least one list exists
        if (allLists.size() != 0) {

            // With no saved id, the first list's id is used, so that list is found below and gets
            // selected.
            int temp = prefs.getInt("defaultList_int", (int)allLists.get(0).getId());
            boolean contains = false;
            //Check if the saved default list exists in the current database
            for (int i = 0; i < allLists.size(); i++) {
                // Linear search by id; for example, with list ids 4, 7 and 9 and a saved id of 7,
                // it matches at i = 1 and selects position 1 without animation.
                if (temp == (int)allLists.get(i).getId()) {
                    defaultList_spinner.setSelection(i, false);
                    contains = true;
                }
            }

            //If not uncheck the box because this list is not available anymore
            if (!contains) {
                // Unchecking here also runs the check listener, which hides the spinner and its
                // title when the box had been checked.
                defaultList.setChecked(false);
                defaultList_spinner.setEnabled(false);
            }

            //Disable the spinner if the default list checkbox is not checked
            if (!defaultList.isChecked()) {
                // Covers the case where the saved list was found but the box is unchecked, so the
                // spinner shows a selection without being editable.
                defaultList_spinner.setEnabled(false);
            }
        } else {
            //No lists found in the database
            defaultList.setChecked(false);
            defaultList.setEnabled(false);
            defaultList_spinner.setEnabled(false);
        }
    }

    //Language change function
    private void updateResources(Context context, final String language) {
        // Locale.setDefault changes the default for the whole process, not only for this screen.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        // Writing the locale into the resources' configuration makes later getString calls on
        // these resources return the chosen language's strings.
        conf.locale = locale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
        // Views that are already on screen keep their old text after the configuration update, so
        // each label has to be set again by hand.
        updateTexts();
    }

    //Apply all changes to every String on this Activty depending on the selected language
    private void updateTexts() {
        // Each label is looked up by id and given the string for the current configuration; a
        // label that is left out here keeps the previous language until the screen is rebuilt.
        TextView title = findViewById(R.id.settings_title);
        title.setText(getResources().getString(R.string.settings_title));

        TextView th = findViewById(R.id.settings_categorie_text);
        th.setText(getResources().getString(R.string.settings_show_categories));

        th = findViewById(R.id.settings_default_color);
        th.setText(getResources().getString(R.string.settings_default_color));

        th = findViewById(R.id.settings_language);
        th.setText(getResources().getString(R.string.settings_language));

        th = findViewById(R.id.settings_default_list_title);
        th.setText(getResources().getString(R.string.settings_default_list));

        th = findViewById(R.id.settings_default_list_spinner_title);
        th.setText(getResources().getString(R.string.settings_default_list_spinner_title));

        th = findViewById(R.id.settings_reset_hints_text);
        th.setText(getResources().getString(R.string.settings_reset_hint));

        th = findViewById(R.id.settings_links_text);
        th.setText(getResources().getString(R.string.settings_links));

        th = findViewById(R.id.settings_reset_db_text);
        th.setText(getResources().getString(R.string.settings_reset_db));

    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////

    //Database open when the activity is in resume state
    @Override
    protected void onResume() {
        super.onResume();
        // Matches the close done in onPause.
        dataSource.open();
    }

    //When the activity is in pause state, save all current preferences inside the shared preference object
    @Override
    protected void onPause() {
        super.onPause();

        // Each key written here is a key that onCreate reads, so the next visit restores the same
        // state.
        SharedPreferences.Editor edit_prefs = prefs.edit();

        edit_prefs.putBoolean("showCategories_checkbox", showCategories.isChecked());
        edit_prefs.putBoolean("showLinks_checkbox", showLinks.isChecked());
        // These are spinner positions, not ids; the next onCreate uses them both as spinner
        // selections and as color array indexes.
        edit_prefs.putInt("defaultColor_int", defaultColor_spinner.getSelectedItemPosition());
        edit_prefs.putInt("language_int", language_spinner.getSelectedItemPosition());
        edit_prefs.putBoolean("defaultList_checkbox", defaultList.isChecked());
        // Stores the adapter's item id for the selection. The restore loop compares it with each
        // list's getId, so the list is found again only if the adapter reports those ids.
        edit_prefs.putInt("defaultList_int", (int) defaultList_spinner.getSelectedItemId());
        // The name and category id are written only while the box is checked; otherwise the values
        // saved earlier stay in place.
        if (defaultList.isChecked()) {
            edit_prefs.putString("defaultList_name", ((List_list_item) defaultList_spinner.getSelectedItem()).getName());
            edit_prefs.putInt("defaultList_cat_int", (int) ((List_list_item) defaultList_spinner.getSelectedItem()).getCat_id());
        }

        // apply writes the changes to memory right away and saves them to disk in the background,
        // without blocking the pause.
        edit_prefs.apply();
        // Matches the open done in onResume.
        dataSource.close();
    }

    //Database close when the activity is in stop state
    @Override
    protected void onStop() {
        super.onStop();
        // Matches the open done in onRestart.
        dataSource.close();
    }

    //Database open when the activity is in restart state
    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarting after onStop goes through onRestart and then onResume, so both of them open
        // the data source.
        dataSource.open();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////

    //Handles reset database
    public void doResetDB() {
        // Builds a yes/no confirmation dialog from a layout; nothing is reset until the yes button
        // is clicked.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_alert_reset_db);
        Button btn_yes = dialog.findViewById(R.id.btn_yes);
        Button btn_no = dialog.findViewById(R.id.btn_no);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the reset, the toast is shown and the data source is closed and replaced
                // by a new one on the application context, which is then opened, so later calls
                // use a fresh connection.
                dataSource.resetDB();
                Toast.makeText(getApplicationContext(), "Reset Database!", Toast.LENGTH_LONG).show();
                dataSource.close();
                dataSource = new ListDataSource(getApplicationContext());
                dataSource.open();
                dialog.cancel();
            }


        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes the dialog without touching the database.
                dialog.cancel();
            }
        });
        dialog.show();
    }

    //Show all (re-resettable) Hints after pressing on the reset item in the settings activity
    public void showHintsAgain() {
        // The hint is built with this activity as its context and shown at once.
        Home_Hint hint = new Home_Hint(this, 3);
        hint.show();
    }
}
