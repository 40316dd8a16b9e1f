/*
 * Shows the home screen: saved lists grouped by category in an expandable list, coloured by a
 * theme index kept in the "Settings" preferences. Each resume reloads the expanded category ids
 * from preferences, applies the theme colours, then rebuilds the list from the database, and each
 * pause writes the expanded ids back. loadColors must run before loadData because it sets the
 * per-list colour array that loadAllLists hands to the adapter. The data source is opened in
 * onCreate and onRestart and closed in onStop, so queries made while the screen is visible run on
 * an open source. Long presses open dialogs that either start an edit screen or delete through a
 * separately opened data source, then call loadData to rebuild everything.
 */
package ch.hmr.elephantsApp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import ch.hmr.elephantsApp.Adapter.ExpandableHomeListAdapter;
import ch.hmr.elephantsApp.DB.ListDataSource;
import ch.hmr.elephantsApp.Hints.Home_Hint;
import ch.hmr.elephantsApp.Model.List_category_item;
import ch.hmr.elephantsApp.Model.List_list_item;
import ch.hmr.elephantsApp.Widget.WidgetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ActivityHome extends AppCompatActivity {

    public static final boolean DEBUGGMODE = false;

    public static final boolean DEBUGGMODE_HINTS = false;

    public static final boolean DEBUGGMODE_DB = false;

    public static final boolean DEBUGGMODE_DISABLE_RESET_DB = true;

    public static final int SHOW_COLORS_maxItems = 10;

    /**
     * Cap used by goNew: once allLists holds this many lists (2), the new-list screen is not
     * opened and a toast is shown instead.
     */
    public static final int SHOW_COLORS_maxLists = 2;

    private RelativeLayout contentLayout;

    private ImageButton btn_add;

    private LinearLayout content_View;
    private LinearLayout content_View_LinearLayout;
    private ExpandableListView content_View_Exp;
    private LinearLayout placeholder_View;

    private TextView mTitle;
    private TextView mTitle2;
    private Toolbar mToolbar;

    /**
     * Index into the three theme colour arrays, read from preference "defaultColor_int" with
     * default 0. It must be below each array's length or the lookups in loadColors throw.
     */
    private int themeColor;

    private SharedPreferences prefs;

    /**
     * Parallel arrays loaded once in onCreate and indexed by themeColor: accent for titles, icons
     * and the add button, action bar for the toolbar, background for the root layout.
     */
    private int[] colors_akzent;
    private int[] colors_actionbar;
    private int[] colors_background;
    /**
     * Per-theme list colours chosen by the switch in loadColors and passed to the adapter each
     * time loadAllLists runs.
     */
    private int[] colorsLists;

    /**
     * Static, so it is shared by every instance of this activity. Each onCreate replaces it with a
     * newly opened source.
     */
    private static ListDataSource dataSource;

    private List<List_list_item> allLists;
    private List<List_category_item> allCategories;
    /**
     * Maps each displayed category to its lists. Its keys are the same objects kept in
     * allCategories, so allCategories.get(groupPosition) finds the matching children.
     */
    private HashMap<List_category_item, List<List_list_item>> adapterHashmap;
    private ExpandableHomeListAdapter adapter;

    /**
     * When false, collapseExpandGroups expands every group, whatever expandetCategories holds.
     */
    private boolean showCategories;

    /**
     * Ids of the categories the user has expanded, stored as a string in preferences by
     * saveExpGroups and read back by loadExpGroups.
     */
    private static ArrayList<Long> expandetCategories;

    /**
     * Category names compared in fillAdapterHashmap and onGroupLongClick: NewCategory is never
     * shown, NoCategory is hidden while empty and cannot be edited or deleted.
     */
    public static final String NoCategory = "Uncategorized";
    public static final String NewCategory = "New category";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        contentLayout = findViewById(R.id.activity_home);

        colors_akzent = getResources().getIntArray(R.array.color_themes_akzent);
        colors_actionbar = getResources().getIntArray(R.array.color_themes_actionBar);
        colors_background = getResources().getIntArray(R.array.color_themes_background);

        // The "Settings" file holds the theme index, the hint flags, the showCategories option and
        // the expanded category ids.
        prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);

        mToolbar = findViewById(R.id.toolbar_home);
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle2 = mToolbar.findViewById(R.id.toolbar_title2);
        setSupportActionBar(mToolbar);
        // The built-in title is hidden because the toolbar's own TextViews mTitle and mTitle2 show
        // it.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        // mutate() gives this drawable its own state, so the black filter does not change other
        // uses of the same resource.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_settings_black_24dp).mutate();
        drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        // Paired with close in onStop and open in onRestart. onResume then queries it through
        // loadData.
        dataSource = new ListDataSource(this);
        dataSource.open();

        allLists = new ArrayList<>();
        allCategories = new ArrayList<>();
        // Start empty so the first clearContent call has lists to clear.
        expandetCategories = new ArrayList<>();

        btn_add = findViewById(R.id.home_btn_new);

        content_View = findViewById(R.id.home_content);
        placeholder_View = findViewById(R.id.placeholder_content);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dataSource.close();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reopens the source that onStop closed. A fresh start goes through onCreate instead,
        // which opens a new one.
        dataSource.open();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Order matters: the expanded ids must be loaded before loadData expands groups, and
        // loadColors must set colorsLists before the adapter is built.
        loadExpGroups();
        loadColors();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists expand and collapse changes made by group clicks since the last resume.
        saveExpGroups();
    }

    public void loadData(){
        // Removes the previous ExpandableListView and empties both lists before they are reloaded.
        clearContent();

        allLists = dataSource.getAllLists();
        allCategories = dataSource.getAllCategories(); // you get also default Categories - we filter them in the loadAllLists function

        // The placeholder shows only with no lists and exactly two categories, so a third
        // category, even an empty one, shows the expandable list instead. The add button is made
        // visible only in this branch.
        if(allLists.size() == 0 && allCategories.size() == 2){
            btn_add.setVisibility(View.VISIBLE);
            placeholder_View.setVisibility(View.VISIBLE);
            content_View.setVisibility(View.GONE);
        }else{
            placeholder_View.setVisibility(View.GONE);
            content_View.setVisibility(View.VISIBLE);
            loadAllLists();
            collapseExpandGroups();
        }
        // ---- hints ----
        if(allLists.size() == 0 && prefs.getBoolean("homeHint", true)){
            Home_Hint ho = new Home_Hint(this, 0);
            ho.show();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("homeHint", false);
            editor.apply();
        }else if(allLists.size() != 0 && prefs.getBoolean("home2Hint", true)){
            Home_Hint ho = new Home_Hint(this, 2);
            ho.show();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("home2Hint", false);
            editor.apply();
        }
        // ---- hints ----
    }

    public void loadAllLists(){
        // A new view is built on every call; clearContent has already removed the earlier one from
        // content_View.
        content_View_Exp = new ExpandableListView(this);

        adapterHashmap = new HashMap<>();

        // fill Hash Map
        fillAdapterHashmap();

        // adding lists
        showCategories = prefs.getBoolean("showCategories_checkbox", false);
        // The showCategories preference is read again on each rebuild, so a change made in
        // settings applies on the next resume.
        adapter = new ExpandableHomeListAdapter(this, allCategories, adapterHashmap, showCategories, colorsLists);
        content_View_Exp.setAdapter(adapter);
        content_View_Exp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        content_View_Exp.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // The listener runs before the view toggles the group, so "not expanded" here
                // means the group is about to open and its id is recorded.
                if(!parent.isGroupExpanded(groupPosition)){
                    expandetCategories.add(allCategories.get(groupPosition).getId());

                }else{
                    // Long.valueOf makes this call remove(Object) on the id rather than
                    // remove(int), which would treat the id as an index.
                    expandetCategories.remove(Long.valueOf(allCategories.get(groupPosition).getId()));
                }
                // Returning false lets the view carry out its normal expand or collapse.
                return false;
            }
        });

        content_View_Exp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Finds the tapped list through the map, then opens ActivityList with its id and
                // name. The id is cast to int, so values beyond int range would be truncated.
                List_list_item list_item = adapterHashmap.get(allCategories.get(groupPosition)).get(childPosition);

                Intent intent = new Intent(ActivityHome.this, ActivityList.class);
                Bundle b = new Bundle();
                b.putInt("id",(int)list_item.getId());
                b.putString("name",list_item.getName());

                intent.putExtras(b); //Put your id to your next Intent
                startActivity(intent);
                return false;
            }
        });

        content_View_Exp.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener receives a flat row position. Converting it to a packed position
                // tells whether a group header or a list row was pressed.
                long pos = content_View_Exp.getExpandableListPosition(position);

                int itemType = ExpandableListView.getPackedPositionType(pos);
                int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
                int childPosition = ExpandableListView.getPackedPositionChild(pos);

                if (itemType == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                    onGroupLongClick(groupPosition);
                }else if (itemType == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    onChildLongClick(groupPosition, childPosition);
                }

                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        content_View_Exp.setDividerHeight(0);

        content_View.addView(content_View_Exp);
    }

    private void collapseExpandGroups(){
        // With categories shown, only groups whose id is saved in expandetCategories are opened.
        // Otherwise every group is opened. Because the view is new, groups not opened here stay
        // collapsed.
        int count = adapter.getGroupCount();

        if(showCategories){
            for (int i = 0; i < count; i++) {

                long id = ((List_category_item) adapter.getGroup(i)).getId();

                if(expandetCategories.contains(id)){
                    content_View_Exp.expandGroup(i);
                }
            }
        }else{
            for(int i = 0; i < count; i++){
                content_View_Exp.expandGroup(i);
            }
        }


    }

    private void onGroupLongClick (int position){

        final List_category_item item = allCategories.get(position);
        final int groupPosition = position;

        // Uncategorized gets only a toast; every other category gets the edit/delete dialog.
        if(!item.getCategory().equals(NoCategory)){
            // ---- dialog ----
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_alert_delete_category);
            TextView dia_tv = dialog.findViewById(R.id.text_dialog);
            dia_tv.setText("Category: " + item.getCategory());

            dialog.setTitle("Title");
            dialog.setTitle("Category: " + item.getCategory());

            Button btn_edit = dialog.findViewById(R.id.btn_edit);
            Button btn_delete = dialog.findViewById(R.id.btn_delete);

            // edit
            btn_edit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivityHome.this, ActivityCategoryUpdate.class);
                    Bundle b = new Bundle();
                    b.putInt("id",(int)item.getId());

                    intent.putExtras(b); //Put your id to your next Intent
                    startActivity(intent);
                    dialog.cancel();
                }
            });

            //delete
            btn_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Drops the id from the expanded set before deleting the category. The boxed
                    // Long makes remove take the object rather than an index.
                    Long categoryId = allCategories.get(groupPosition).getId();
                    if(expandetCategories.contains(categoryId)){
                        expandetCategories.remove(categoryId);
                    }

                    // If the category still holds lists, the dialog switches to a second layout.
                    // Its two buttons call deleteCategory with false and true respectively; an
                    // empty category is deleted at once with false.
                    int size = dataSource.getAllListsFromCategory(item.getId()).size();
                    if (size > 0){
                        dialog.setContentView(R.layout.dialog_alert_delete_category_all_lists);

                        dialog.setTitle("Delete Lists from Category!");
                        Button btn_delete_cat = dialog.findViewById(R.id.btn_delete_cat);
                        Button btn_delete_alList = dialog.findViewById(R.id.btn_delete_alList);

                        btn_delete_cat.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // This local source shadows the static field and is opened and
                                // closed around this single delete.
                                ListDataSource dataSource = new ListDataSource(ActivityHome.this);
                                dataSource.open();
                                dataSource.deleteCategory(item.getId(), false);
                                dataSource.close();
                                dialog.cancel();
                                // Rebuilds the screen from the database so the removed category
                                // disappears.
                                loadData();
                            }
                        });

                        btn_delete_alList.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ListDataSource dataSource = new ListDataSource(ActivityHome.this);
                                dataSource.open();
                                dataSource.deleteCategory(item.getId(), true);
                                dataSource.close();
                                dialog.cancel();
                                loadData();
                            }
                        });
                    }else{
                        ListDataSource dataSource = new ListDataSource(ActivityHome.this);
                        dataSource.open();
                        dataSource.deleteCategory(item.getId(), false);
                        dataSource.close();
                        dialog.cancel();
                        loadData();

                    }
                }
            });
            // ---- dialog ----

            dialog.show();
        }else{
            Toast.makeText(this, "'Uncategorized' can not be edited or deleted", Toast.LENGTH_SHORT).show();
        }
    }

    private void onChildLongClick (int groupPosition, int childPosition){

        // Looks up the pressed list the same way the child click does, through the category at
        // groupPosition.
        final List_list_item item = adapterHashmap.get(allCategories.get(groupPosition)).get(childPosition);

        // ---- dialog ----
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_delete_list);
        TextView dia_tv = dialog.findViewById(R.id.text_dialog);
        dia_tv.setText("List: " + item.getName());


        Button btn_edit = dialog.findViewById(R.id.btn_edit);
        Button btn_delete = dialog.findViewById(R.id.btn_delete);

        // edit
        btn_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens ActivityListUpdate with only the id; the dialog is cancelled after the
                // screen is started.
                Intent intent = new Intent(ActivityHome.this, ActivityListUpdate.class);
                Bundle b = new Bundle();
                b.putInt("id",(int)item.getId());

                intent.putExtras(b); //Put your id to your next Intent
                startActivity(intent);
                dialog.cancel();
            }
        });

        //delete
        btn_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes through a short-lived source, then calls loadData so the list and the
                // empty placeholder state are recomputed.
                ListDataSource dataSource = new ListDataSource(ActivityHome.this);
                dataSource.open();
                dataSource.deleteList(item.getId());
                dataSource.close();
                dialog.cancel();

                loadData();
            }
        });
        // ---- dialog ----

        dialog.show();

    }

    private void fillAdapterHashmap(){

        // removing "new Category" and uncategorized if empty
        List<List_category_item> di = new ArrayList<>();
        // For categories [Uncategorized with 0 lists, New category, Work], the map ends holding
        // only Work and allCategories becomes [Work]; an Uncategorized holding lists would be
        // kept.
        for (List_category_item item : allCategories) {
            if(!item.getCategory().equals(NewCategory)){
                if(item.getCategory().equals(NoCategory)){
                    // Lists are queried twice for a non-empty Uncategorized: once for the count
                    // and again for the map value.
                    int size = dataSource.getAllListsFromCategory(item.getId()).size();
                    if(size > 0){
                        adapterHashmap.put(item, dataSource.getAllListsFromCategory(item.getId()));
                    }else{
                        di.add(item);
                    }
                }else{
                    adapterHashmap.put(item, dataSource.getAllListsFromCategory(item.getId()));
                }
            }else{
                di.add(item);
            }

        }

        // Removal happens after the loop because removing from allCategories while iterating over
        // it would throw ConcurrentModificationException.
        for (List_category_item item : di) {
            allCategories.remove(item);
        }
    }

    public void goNew(View view){

        // With SHOW_COLORS_maxLists at 2, a third list cannot be started from here; the toast is
        // shown instead.
        if(allLists.size() >= ActivityHome.SHOW_COLORS_maxLists){
            Toast.makeText(this, "Get FULL version to add more lists", Toast.LENGTH_SHORT).show();
        }else{
            Intent intent = new Intent(this, ActivityNew.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.options_menu, menu);

        MenuItem item1 = menu.findItem(R.id.opt_settings);
        // Tints the settings icon with the current theme accent. invalidateOptionsMenu in
        // loadColors rebuilds the menu, so a theme change reaches this icon.
        if(item1 != null) tintMenuIcon(ActivityHome.this, item1, colors_akzent[prefs.getInt("defaultColor_int", 0)]);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.opt_settings) {
            Intent intent = new Intent(this, ActivitySettings.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static void tintMenuIcon(Context context, MenuItem item, @ColorInt int color) {
        final Drawable normalDrawable = item.getIcon();
        // The drawable is wrapped so that DrawableCompat.setTint works on older platform versions,
        // then set back on the item.
        Drawable wrapDrawable = DrawableCompat.wrap(normalDrawable);
        DrawableCompat.setTint(wrapDrawable, color);

        item.setIcon(wrapDrawable);
    }


    private void loadColors(){

        // Falls back to theme 0 when no colour has been stored.
        themeColor = prefs.getInt("defaultColor_int", 0); // current selected Color

        // set theme color actionbar title - title2 is else xml
        mTitle.setTextColor(colors_akzent[themeColor]);
        // The colour for mTitle2 is set here as well as for mTitle.
        mTitle2.setTextColor(colors_akzent[themeColor]);
        invalidateOptionsMenu(); // redraw menu items

        // set theme color Accent
        btn_add.setColorFilter(colors_akzent[themeColor]);

        // set theme color actionbar background
        mToolbar.setBackgroundColor(colors_actionbar[themeColor]);

        // set theme color content background
        contentLayout.setBackgroundColor(colors_background[themeColor]);

        // set button theme & listColors
        switch (themeColor) {
            // Indices 0 to 5 each pick their own round button drawable and list colour array; any
            // other index uses theme 0's.
            case 0:
                btn_add.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_01));
                colorsLists = this.getResources().getIntArray(R.array.theme_0_colors_list);
                break;
            case 1:
                btn_add.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_02));
                colorsLists = this.getResources().getIntArray(R.array.theme_1_colors_list);
                break;
            case 2:
                btn_add.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_03));
                colorsLists = this.getResources().getIntArray(R.array.theme_2_colors_list);
                break;
            case 3:
                btn_add.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_04));
                colorsLists = this.getResources().getIntArray(R.array.theme_3_colors_list);
                break;
            case 4:
                btn_add.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_05));
                colorsLists = this.getResources().getIntArray(R.array.theme_4_colors_list);
                break;
            case 5:
                btn_add.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_06));
                colorsLists = this.getResources().getIntArray(R.array.theme_5_colors_list);
                break;
            default:
                btn_add.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_01));
                colorsLists = this.getResources().getIntArray(R.array.theme_0_colors_list);
                break;
        }
    }

    private void clearContent(){
        content_View.removeAllViews();
        // Each view is cleared only if it has been created, since neither exists before the first
        // loadAllLists.
        if(content_View_LinearLayout != null) content_View_LinearLayout.removeAllViews();
        // Detaches the adapter from the old view. The cast selects the setAdapter overload that
        // takes an expandable adapter.
        if(content_View_Exp != null) content_View_Exp.setAdapter((BaseExpandableListAdapter) null);

        // Emptied here, then replaced right away in loadData with fresh lists from the database.
        allLists.clear();
        allCategories.clear();
    }

    private void loadExpGroups(){
        // An empty default string is passed when nothing has been saved yet; the key matches the
        // one saveExpGroups writes.
        String list = prefs.getString("widget.list.exp.lists.", "");

        // The cast needs the list returned at runtime to be an ArrayList; any other List type
        // would throw ClassCastException.
        expandetCategories = (ArrayList<Long>) WidgetUtil.stringToLongList(this, list);
    }

    private void saveExpGroups(){
        // Turns the ids into a single string so they can be kept in one preference value; apply
        // writes it without blocking the UI thread.
        String list = WidgetUtil.longListToString(expandetCategories);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("widget.list.exp.lists.", list);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, starts the launcher's home screen in a new task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        savedInstanceState.getIntegerArrayList("expCatList");
    }
}
