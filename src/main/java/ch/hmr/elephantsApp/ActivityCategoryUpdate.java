/*
 * Lets the user rename one category: onCreate opens the data source, reads the category whose id
 * came in the launching intent and fills the text field with its name. Colors come from arrays
 * indexed by the theme index stored under defaultColor_int in the Settings preferences. loadColors
 * reapplies them on every resume, so a change made in the settings screen shows on return. The
 * data source is closed in onStop and reopened in onRestart, so it is open whenever the activity
 * is visible. goSave writes the edited name under the same id and closes the screen.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import ch.hmr.elephantsApp.ClickListentener.HideKeyboardListener;
import ch.hmr.elephantsApp.DB.ListDataSource;
import ch.hmr.elephantsApp.Model.List_category_item;

public class ActivityCategoryUpdate extends AppCompatActivity {

    // Variables
    private long actualId;
    /**
     * Category loaded in onCreate; only its name is used, to prefill the input.
     */
    private List_category_item item;

    private EditText input_category_name;
    private ImageButton btn_save;
    private TextView title;

    private TextView mTitle, mTitle2;
    private Toolbar mToolbar;
    private RelativeLayout contentLayout;

    //Database
    private ListDataSource dataSource;

    //Colors
    private SharedPreferences prefs;
    private int[] colors_akzent;
    private int[] colors_actionbar;
    private int[] colors_background;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_category);
        contentLayout = findViewById(R.id.activity_update_category);

        dataSource = new ListDataSource(this);
        dataSource.open();

        // Colors
        colors_akzent = getResources().getIntArray(R.array.color_themes_akzent);
        colors_actionbar = getResources().getIntArray(R.array.color_themes_actionBar);
        colors_background = getResources().getIntArray(R.array.color_themes_background);
        prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);


        //****Setup Actionbar****
        mToolbar = findViewById(R.id.toolbar_cat_update);
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle2 = mToolbar.findViewById(R.id.toolbar_title2);
        title = findViewById(R.id.new_title);

        mTitle.setTextColor(colors_akzent[prefs.getInt("defaultColor_int", 0)]);
        mTitle2.setTextColor(colors_akzent[prefs.getInt("defaultColor_int", 0)]);
        // This fixed accent color is replaced by the theme's action bar color when loadColors runs
        // in onResume.
        mToolbar.setBackgroundColor(colors_akzent[2]);

        mToolbar.setOnClickListener(new HideKeyboardListener(this));
        title.setOnClickListener(new HideKeyboardListener(this));

        setSupportActionBar(mToolbar);


        //Hide Actionbar Title
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Bundle extras = getIntent().getExtras();
        // With no extras the id is 0; a missing id key also reads as 0 from getInt.
        actualId = (extras != null) ? extras.getInt("id") : 0;

        item = dataSource.getCategoryItem(actualId);


        input_category_name = findViewById(R.id.update_category_title);
        btn_save = findViewById(R.id.update_btn_save);

        input_category_name.setText(item.getCategory());
        // Requests plain text input with sentence capitalization from the keyboard.
        input_category_name.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);



    }

    // Disconnect from database when the activity stops
    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onRestart below; a restarted activity skips onCreate, so the source must be
        // reopened there.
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
        // Runs on first start too, right after onCreate, so the colors set there are overwritten
        // with the current theme.
        loadColors();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        MenuItem settingsItem = menu.findItem(R.id.opt_settings);

        if(settingsItem != null) {
            // The settings icon takes the current theme's accent color.
            tintMenuIcon(ActivityCategoryUpdate.this, settingsItem, colors_akzent[prefs.getInt("defaultColor_int", 0)]);
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.opt_settings:
                Intent settings = new Intent(ActivityCategoryUpdate.this, ActivitySettings.class);
                startActivity(settings);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Tints the item's icon through a DrawableCompat wrapper and sets the wrapper as the new icon;
     * the item must already have an icon.
     */
    public static void tintMenuIcon(Context context, MenuItem item, int color) {
        Drawable normalDrawable = item.getIcon();
        Drawable wrapDrawable = DrawableCompat.wrap(normalDrawable);
        DrawableCompat.setTint(wrapDrawable, color);

        item.setIcon(wrapDrawable);
    }



    private void loadColors() {
        int defColor = prefs.getInt("defaultColor_int", 0);
        mTitle.setTextColor(colors_akzent[defColor]);
        mTitle2.setTextColor(colors_akzent[defColor]);
        // Makes the menu be rebuilt, so onCreateOptionsMenu tints the settings icon with the new
        // accent color.
        invalidateOptionsMenu();
        btn_save.setColorFilter(colors_akzent[defColor]);
        mToolbar.setBackgroundColor(colors_actionbar[defColor]);

        contentLayout.setBackgroundColor(colors_background[defColor]);

        // Indexes 0 to 5 each have their own round button style; any other index falls back to the
        // first one, though the color lookups above have already used it.
        switch(defColor) {
            case 0:
                btn_save.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_01));
                break;
            case 1:
                btn_save.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_02));
                break;
            case 2:
                btn_save.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_03));
                break;
            case 3:
                btn_save.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_04));
                break;
            case 4:
                btn_save.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_05));
                break;
            case 5:
                btn_save.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_06));
                break;
            default:
                btn_save.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_01));
        }

    }

    public void goSave(View v) {
        String name = input_category_name.getText().toString();
        // A name of only spaces, such as "   ", trims to empty and is rejected with a toast; a
        // valid name is stored as typed, without trimming.
        if(name.trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Enter a category title", Toast.LENGTH_LONG).show();
        } else {
            // Builds a new item with the original id, so the update targets the loaded category.
            List_category_item item = new List_category_item(actualId, name);
            dataSource.updateCategory(item);
            // Closes this screen and returns to the one that opened it.
            finish();
        }
    }

}
