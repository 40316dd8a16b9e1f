/*
 * Shows one stored list as a column of editable, draggable rows and writes those rows back to
 * ListDataSource when the activity pauses. onResume recolors the screen from the saved theme index
 * and then rebuilds every row from storage. Each row is a RelativeLayout tied to its
 * List_text_item through layoutItemMap, and three shared item lists track all rows, struck-through
 * rows and freshly added rows that are still empty. A row's focus changes either drop an empty
 * row, append a new trailing row, or commit the typed text; a drag turns that handling off until
 * it ends. Trailing "!" or "?" marks pick a row's color and weight, and optional link detection
 * shows a web, call or mail button.
 */
package ch.hmr.elephantsApp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import ch.hmr.elephantsApp.Hints.Home_Hint;
import ch.hmr.elephantsApp.LinearDragLayout.CustomScrollView;
import ch.hmr.elephantsApp.LinearDragLayout.DragLinearLayout;
import ch.hmr.elephantsApp.Model.List_text_item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityList extends AppCompatActivity {
    public static final boolean DEBUGGMODE = false;

    /**
     * Id of the shown list, taken from the "id" extra; it is 0 when the intent carries no extras.
     */
    private long actualId;
    /**
     * Counts down for rows created here, so each new row gets a distinct negative id: -1, then -2,
     * and so on.
     */
    private long initialId = -1;
    private String actualName;

    private RelativeLayout contentLayout;

    private TextView mTitle;
    private TextView title_text_view;
    private Toolbar mToolbar;

    /**
     * Filled by loadColors for the current theme and indexed by the list's stored color in
     * loadData, so loadColors has to run first.
     */
    private int[] colorsLists;
    /**
     * The three theme arrays are indexed by the "defaultColor_int" preference, which defaults to
     * 0.
     */
    private int[] colors_akzent;
    private int[] colors_actionbar;
    private int[] colors_background;

    private ImageButton btn_clean;

    private DragLinearLayout content_DragView;
    private CustomScrollView content_ScrollView;

    /**
     * Every row currently on screen, in the order the rows were added.
     */
    private List<List_text_item> list_all_textItems;
    /**
     * Struck-through rows waiting for clean(); entries are removed again when a row is un-struck.
     */
    private List<List_text_item> list_all_textItems_delete;
    /**
     * Rows made by addEditText() that have not been filled in yet; removeEmptyLists drops them
     * before a drag starts.
     */
    private List<List_text_item> list_all_textItems_empty;

    /**
     * Ids of the rows loaded in loadData; they are passed to updateListe together with the current
     * items.
     */
    private List<Long> list_old_ids;
    /**
     * Maps each row view back to its item, so swaps and onPause can write positions from views.
     */
    private Map<RelativeLayout,List_text_item> layoutItemMap;
    /**
     * False while a drag runs; the row focus listener does nothing in that time.
     */
    private boolean flagNoDragInAction = true;
    /**
     * Lets the row-limit toast show once per run of refused adds; it is reset after the next
     * successful add.
     */
    private boolean showLightHint = true;
    private boolean showLinks;

    private ListDataSource dataSource;
    private SharedPreferences prefs;
    private boolean showHint;

    /**
     * A mail match needs 2 to 255 allowed characters, an "@", 2 to 255 more characters, a dot and
     * at least two letters.
     */
    public static final String REGEX_MAIL = "[A-Za-z0-9._%+-]{2,255}\\@[A-Za-z0-9._%+-]{2,255}\\.[A-Za-z]{2,}";
    /**
     * A "+" followed by 7 to 14 digits, each of which may be followed by one space; for example,
     * "+12 345 6789" has 9 digits and matches.
     */
    public static final String REGEX_CALL = "\\+{1}(?:[0-9]\\x20?){7,14}";
    public static final String REGEX_WEB = "(?i)((https?:\\/\\/)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])|((www.)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])\\.[-a-zA-Z0-9+&@#/%=~_|]{2,}";


    /**
     * Number of empty rows appended after the stored rows are loaded.
     */
    private static final int START_LINES = 1;
    /**
     * Display density used by convertToPX; it stays 1 until onCreate reads the real value.
     */
    private float screenDPScale = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);
        contentLayout = findViewById(R.id.activity_list);
        final RelativeLayout rootView = findViewById(R.id.activity_list);
        // The "Settings" preferences hold the theme index, hint flags, link option and
        // back-navigation option read in this class.
        prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);


        dataSource = new ListDataSource(this);
        // Opened here, closed in onStop and reopened in onRestart, so it stays open from every
        // onResume through the following onPause.
        dataSource.open();

        colors_akzent = getResources().getIntArray(R.array.color_themes_akzent);
        colors_actionbar = getResources().getIntArray(R.array.color_themes_actionBar);
        colors_background = getResources().getIntArray(R.array.color_themes_background);

        // set up and color toolbar
        mToolbar = findViewById(R.id.toolbar_list);
        mTitle = mToolbar.findViewById(R.id.toolbar_title);
        mTitle.setTextColor(colors_akzent[prefs.getInt("defaultColor_int", 0)]);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbar.setOnClickListener(new HideKeyboardListener(this));

        // get list id and name
        Bundle b = getIntent().getExtras();
        // The id is read as an int and widened to long.
        actualId = b != null ? b.getInt("id") : 0;
        if(b != null) {
            actualName = b.getString("name");
        }

        // get UI references
        content_DragView = findViewById(R.id.list_container);
        content_ScrollView = findViewById(R.id.list_container_scroll);
        title_text_view = findViewById(R.id.list_list_title);
        btn_clean = findViewById(R.id.list_btn_clean);

        // arrays for item lists
        list_all_textItems = new ArrayList<>();
        list_all_textItems_delete = new ArrayList<>();
        list_all_textItems_empty = new ArrayList<>();
        list_old_ids = new ArrayList<>();
        layoutItemMap = new HashMap<>();

        // get from prefs -> no == hide
        showHint = prefs.getBoolean("listHint", true);

        // get to calc padding for buttons
        screenDPScale = getResources().getDisplayMetrics().density;

        // check to hide button bei keyboard open or close
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // When the keyboard shrinks the layout, the gap grows; for example, a root height
                // of 2000 and a layout height of 1400 give 600, which is more than 400, so the
                // clean button is hidden.
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();

                if (heightDiff > rootView.getRootView().getHeight() * 0.2) { // if more than 20% of the screen, its probably a keyboard...
                    btn_clean.setVisibility(View.INVISIBLE);
                }else {
                    btn_clean.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing focus first runs the focused row's focus-loss handler, which copies the typed
        // text into its item or drops an empty row before anything is saved.
        clearAllFocus();

        // Each row's position is its place on screen, so typed and dragged orders are both kept.
        for (int i = 0; i < content_DragView.getChildCount(); i++) {
            layoutItemMap.get(content_DragView.getChildAt(i)).setPosition(i);
        }

        // updateTable
        dataSource.updateListe(list_all_textItems, list_old_ids, actualId);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // loadColors fills colorsLists before loadData indexes it with the list's color, so this
        // order must be kept.
        loadColors();
        loadData();

    }

    @Override
    protected void onStop() {
        super.onStop();

        dataSource.close();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        dataSource.open();
    }

    public void loadData() {
        showLinks = prefs.getBoolean("showLinks_checkbox",false);

        // Empties the views and the tracking lists, so resuming after a pause does not duplicate
        // rows.
        clearContent();
        // liste titel
        title_text_view.setText(dataSource.getListItem(actualId).getName());
        // The list's stored color is used as an index into the current theme's list palette.
        title_text_view.setTextColor(colorsLists[(int)dataSource.getListItem(actualId).getColor()]);
        title_text_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(ActivityList.this, ActivityListUpdate.class);
                Bundle b = new Bundle();
                b.putInt("id",(int) actualId);
                intent.putExtras(b);

                startActivity(intent);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        title_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Check if no view has focus:
                if (imm != null && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        });

        // Replaces the item list with the stored texts; each one gets a row, and its id is
        // remembered for the save in onPause.
        list_all_textItems= dataSource.getAllTexts(actualId);

        for (List_text_item item: list_all_textItems) {
            list_old_ids.add(item.getId());
            addEditText(item);

        }

        // add the empty start rows
        for (int i = 0; i < START_LINES; i++){
            addEditText();
        }

        content_DragView.setContainerScrollView(content_ScrollView);
        content_DragView.setOnViewSwapListener(new DragLinearLayout.OnViewSwapListener() {
            @Override
            public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
                // Exchanges the stored positions of the two swapped rows; onPause later rewrites
                // every position from the child order anyway.
                layoutItemMap.get(firstView).setPosition(secondPosition);
                layoutItemMap.get(secondView).setPosition(firstPosition);
            }
        });
        content_DragView.setOnDragActionListener(new DragLinearLayout.OnDragActionListener() {
            @Override
            public void onDragStartAction() {
                // During a drag, focus handling is off, rows cannot take touch focus, and unfilled
                // rows are removed so only real rows get dragged.
                flagNoDragInAction = false;
                setFocusableFields(false);
                clearAllFocus();
                removeEmptyLists();
            }

            @Override
            public void onDragStopAction() {
                clearAllFocus();
                // After the drop, a fresh empty row is appended before focus handling is turned
                // back on.
                addEditText();
                flagNoDragInAction = true;
                setFocusableFields(true);
            }
        });

    }

    /**
     * Toggles touch focus on every row; the focus listener turns it off around its own work and
     * back on afterwards.
     */
    private void setFocusableFields(boolean val) {

        for (List_text_item item: list_all_textItems) {
            item.getEdittext().setFocusableInTouchMode(val);
        }
    }

    public void addEditText(){
        // The limit counts items, including the empty trailing row: with 10 items no row is added
        // and the toast shows once, and later calls stay silent until an add succeeds.
        if (list_all_textItems.size() >= 10){
            if (showLightHint) Toast.makeText(this, "Get FULL version to add more rows",Toast.LENGTH_SHORT).show();
            showLightHint = false;
        }
        else {
            showLightHint = true;
            // The new item's position is the current size, which is the index it will get once
            // appended; for example, 3 items give position 3.
            List_text_item item = new List_text_item(initialId, actualId, "",0, list_all_textItems.size());
            item.setPosition(list_all_textItems.size());
            list_all_textItems_empty.add(item); // track the new row as empty
            list_all_textItems.add(item);
            addEditText(item);
            // The next new row will get the next lower temporary id.
            initialId--;
        }

    }

    /**
     * Builds the views for one item, wires its focus, text and button listeners, registers it in
     * layoutItemMap and appends it to the drag layout together with its button.
     */
    private void addEditText(final List_text_item item){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final RelativeLayout rowView = (RelativeLayout) inflater.inflate(R.layout.row_list_item, null);

        final EditText rowText =  rowView.findViewById(R.id.row_list_edittext);
        final ImageButton btn = rowView.findViewById(R.id.row_list_button);

        rowText.setText(item.getText());

        // set Yantramanav as font
        Typeface myTypeface = Typeface.create("Yantramanav",Typeface.NORMAL);
        rowText.setTypeface(myTypeface);

        rowText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus changes during a drag are ignored; they come from clearAllFocus or from
                // turning focusability off.
                if (flagNoDragInAction){
                    setFocusableFields(false);
                    if (!rowText.hasFocus()) {

                        // check if empty and remove
                        if (!isLastRow(rowText) && isEmptyRow(rowText)){
                            content_DragView.removeView(rowView);
                            list_all_textItems.remove(item);
                            if (list_all_textItems_empty.contains(item))list_all_textItems_empty.remove(item);
                        } else if (isLastRow(rowText) && isEmptyRow(rowText)){
                            content_DragView.removeView(rowView);
                            list_all_textItems.remove(item);
                            if (list_all_textItems_empty.contains(item))list_all_textItems_empty.remove(item);
                            addEditText();
                        } else {
                            item.setText(rowText.getText().toString() );
                            btn.setVisibility(View.VISIBLE);
                            if (list_all_textItems_empty.contains(item)) list_all_textItems_empty.remove(item);

                            // The hint shows the first time a row is committed while more than one
                            // row exists; the stored flag then keeps it from showing again.
                            if (showHint && list_all_textItems.size() > 1) {
                                new Home_Hint(v.getContext(), 1).show();

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putBoolean("listHint", false);
                                showHint = false;
                                editor.apply();
                            }
                        }
                    } else{
                        // Focusing the last row appends a new empty row below it. If the focused
                        // row is left empty, it is no longer last when it loses focus, so the
                        // first branch removes it.
                        if (isLastRow(rowText)){
                            addEditText();
                        }
                    }

                    setFocusableFields(true);
                }
            }
        });

        rowText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recolors the row on every keystroke.
                checkAkzent(rowText, item, rowView);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rows that are blank after trimming are ignored. For other rows, flag 0 strikes
                // the row through and hides its link buttons, and flag 1 restores it and re-runs
                // coloring and link detection.
                if (!rowText.getText().toString().trim().isEmpty() && item.getFlag() == 0){

                    removeLinks(rowText, rowView);

                    setStrikeThru(rowText, rowView, item);

                }
                else if (!rowText.getText().toString().trim().isEmpty() && item.getFlag() == 1){

                    removeStrikeThru(rowText, rowView, item);
                    checkAkzent(rowText, item, rowView);
                }

            }
        });

        // The starting style comes from the stored flag.
        if (item.getFlag() == 1) {
            setStrikeThru(rowText, rowView, item);
        }
        else {
            removeStrikeThru(rowText, rowView, item);
            checkAkzent(rowText, item, rowView);
        }

        // For struck rows this call does nothing, because checkAkzent acts only on flag 0.
        checkAkzent(rowText, item, rowView);

        // The item keeps references to its own views; clearAllFocus, clean and removeEmptyLists
        // use them.
        item.setLayout(rowView);
        item.setEdittext(rowText);
        // map flag layout
        layoutItemMap.put(rowView,item);

        rowText.setBackgroundTintList(ColorStateList.valueOf(colors_actionbar[prefs.getInt("defaultColor_int",0)]));
        // Makes the keyboard's action key move to the next field.
        rowText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        rowText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        rowText.setFocusableInTouchMode(true);

        // Set visibility button acording to text
        if (!rowText.getText().toString().trim().isEmpty()){
            btn.setVisibility(View.VISIBLE);
        }

        content_DragView.addDragView(rowView, btn);

    }

    /**
     * Removes every row that was added empty and never filled, from both the screen and the item
     * list, then clears the tracking list.
     */
    public void removeEmptyLists() {
        // Focus is cleared first, so any focus-loss handling finishes before the loop walks the
        // empty list.
        clearAllFocus();
        // remove all empty lists
        for (List_text_item item : list_all_textItems_empty) {
            content_DragView.removeView(item.getLayout());
            list_all_textItems.remove(item);
        }
        list_all_textItems_empty.clear();
    }

    private void clearAllFocus(){
        for (int i = 0; i < list_all_textItems.size(); i++) {
            // Skips items whose views have not been set yet.
            if(list_all_textItems.get(i).getEdittext() != null)list_all_textItems.get(i).getEdittext().clearFocus();
        }
    }

    /**
     * The final text color is strike_through_text. The paint flags are replaced by the
     * strike-through flag alone. Flag 1 marks the item as done, and the item is queued for
     * clean().
     */
    private void setStrikeThru(EditText rowText, final RelativeLayout rowView, List_text_item item) {
        rowText.setTextColor(getColor(R.color.text_aczent_default));
        rowText.setTypeface(null, Typeface.NORMAL);
        rowText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        rowText.setTextColor(getColor(R.color.strike_through_text));
        list_all_textItems_delete.add(item);

        item.setFlag(1);
    }

    private void removeStrikeThru(EditText rowText, RelativeLayout rowView, List_text_item item) {
        // Replacing the paint flags removes the strike-through.
        rowText.setPaintFlags(Paint.LINEAR_TEXT_FLAG);
        rowText.setTextColor(getColor(R.color.normal_text));
        if (list_all_textItems_delete.contains(item)) list_all_textItems_delete.remove(item);

        item.setFlag(0);
    }

    /**
     * Leaves list_all_textItems_empty untouched.
     */
    private void clearContent() {
        // remove all views from the drag linear layout
        if (content_DragView != null){
            content_DragView.removeAllViews();
        }
        if (list_all_textItems.size() > 0) list_all_textItems.clear();
        if (list_all_textItems_delete.size() > 0) list_all_textItems_delete.clear();
        if (list_old_ids.size() > 0) list_old_ids.clear();
        if (layoutItemMap.size() > 0) layoutItemMap.clear();

    }
    /**
     * Compares by identity with the last item's field; the item list must not be empty.
     */
    public boolean isLastRow(EditText edittextCheck){
        return edittextCheck == list_all_textItems.get(list_all_textItems.size() - 1).getEdittext();
    }
    /**
     * Text made only of whitespace counts as empty.
     */
    public boolean isEmptyRow(EditText editTextCheck) {
        return editTextCheck.getText().toString().trim().isEmpty();
    }

    /**
     * With nothing struck through, only a toast is shown. Otherwise the confirmation dialog
     * appears, unless the user has turned it off.
     */
    public void goClean(View view) {
        if (list_all_textItems_delete.size() < 1) {
            Toast.makeText(this, "Nothing to clean", Toast.LENGTH_SHORT).show();
        } else {
            if(prefs.getBoolean("dialog_alert_list_clean",true)) showHintClean();
            else clean();
        }
    }

    private void clean() {
        for (int i = 0; i < list_all_textItems.size(); i++){
            // Clearing focus lets the focus-loss handlers commit or drop rows before struck rows
            // are removed.
            list_all_textItems.get(i).getEdittext().clearFocus();
        }
        for (List_text_item item : list_all_textItems_delete) {

            // Each struck row leaves the screen, the item list and the view map.
            content_DragView.removeView(item.getLayout());
            list_all_textItems.remove(item);
            layoutItemMap.remove(item.getLayout());

        }
        // Drops never-filled rows and then appends one fresh trailing row.
        removeEmptyLists();
        addEditText();

        list_all_textItems_delete.clear();
    }

    /**
     * The checkbox turns the dialog off for later cleans, whichever button is pressed; Cancel
     * closes the dialog without cleaning.
     */
    private void showHintClean() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_alert_list_clean);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        Button btn_clean = dialog.findViewById(R.id.btn_clean);
        final CheckBox hintCheckBox = dialog.findViewById(R.id.hint_checkbox);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hintCheckBox.isChecked()) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("dialog_alert_list_clean", false);
                    editor.apply();
                }
                dialog.cancel();
            }
        });

        btn_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hintCheckBox.isChecked()) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("dialog_alert_list_clean", false);
                    editor.apply();
                }

                dialog.cancel();
                clean();
            }
        });
        dialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu, menu);
        MenuItem item = menu.findItem(R.id.opt_settings);
        if (item != null) {

            // Tints the settings icon with the theme accent; loadColors calls
            // invalidateOptionsMenu, so this runs again after theme changes.
            tintMenuIcon(this, item, colors_akzent[prefs.getInt("defaultColor_int", 0)]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.opt_settings:
                startActivity(new Intent(this, ActivitySettings.class));
                return true;


            default:
                return super.onOptionsItemSelected(item);

        }
    }

    public static void tintMenuIcon(Context context, MenuItem item, int color) {
        Drawable normalDrawable = item.getIcon();
        // The wrapped drawable is tinted and then put back on the menu item.
        Drawable wrapDrawable = DrawableCompat.wrap(normalDrawable);
        DrawableCompat.setTint(wrapDrawable, color);

        item.setIcon(wrapDrawable);
    }

    private void loadColors() {
        int defaultColor_int = prefs.getInt("defaultColor_int", 0);
        mTitle.setTextColor(colors_akzent[defaultColor_int]);
        // Rebuilds the menu, so onCreateOptionsMenu re-tints the icon with the new theme.
        invalidateOptionsMenu();
        mToolbar.setBackgroundColor(colors_actionbar[defaultColor_int]);

        contentLayout.setBackgroundColor(colors_background[defaultColor_int]);
        btn_clean.setColorFilter(colors_akzent[defaultColor_int]);
        // Indices 0 to 5 each select their own button drawable and list palette; any other value
        // uses theme 0's.
        switch (defaultColor_int){
            case 0:
                btn_clean.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_01));
                colorsLists = getResources().getIntArray(R.array.theme_0_colors_list);
                break;
            case 1:
                btn_clean.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_02));
                colorsLists = getResources().getIntArray(R.array.theme_1_colors_list);

                break;
            case 2:
                btn_clean.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_03));
                colorsLists = getResources().getIntArray(R.array.theme_2_colors_list);


                break;
            case 3:
                btn_clean.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_04));
                colorsLists = getResources().getIntArray(R.array.theme_3_colors_list);

                break;
            case 4:
                btn_clean.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_05));
                colorsLists = getResources().getIntArray(R.array.theme_4_colors_list);


                break;
            case 5:
                btn_clean.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_06));
                colorsLists = getResources().getIntArray(R.array.theme_5_colors_list);

                break;

            default:
                btn_clean.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_style_round_01));
                colorsLists = getResources().getIntArray(R.array.theme_0_colors_list);

        }

    }

    /**
     * Acts only on unstruck rows. The trimmed text must be longer than 2 characters for coloring,
     * which also keeps the three look-backs inside the string.
     */
    public void checkAkzent(EditText rowText, List_text_item item, RelativeLayout rowView) {
        if (item.getFlag()==0){
            String str = rowText.getText().toString().trim();
            if (str.length() > 2) {
                //check ob text ausrufezeichen het
                int countExclamationmarks = 0;
                int countQuestionmarks = 0;
                //check up to 3 trailing marks
                for (int k = 1; k < 4; k++){
                    if (str.charAt(str.length() - k) == '!'){
                        countExclamationmarks ++;
                    }
                    else if (str.charAt(str.length() - k) == '?'){
                        countQuestionmarks++;

                    }
                    else {
                        break;
                    }
                }
                // With exclamation marks only: "Milk!" is accent 0, "Milk!!" is accent 1, and
                // "Milk!!!" is accent 1 in bold.
                if (countExclamationmarks > 0 && countQuestionmarks == 0) {
                    switch (countExclamationmarks){
                        case 1:
                            rowText.setTextColor(getColor(R.color.text_aczent_0));
                            rowText.setTypeface(Typeface.create("Yantramanav",Typeface.NORMAL));

                            break;
                        case 3:
                            rowText.setTextColor(getColor(R.color.text_aczent_1));
                            rowText.setTypeface(Typeface.create("Yantramanav",Typeface.BOLD));

                            break;
                        case 2:
                            rowText.setTextColor(getColor(R.color.text_aczent_1));
                            rowText.setTypeface(Typeface.create("Yantramanav",Typeface.NORMAL));

                            break;
                    }

                }

                else if (countQuestionmarks > 0){
                    rowText.setTextColor(getColor(R.color.text_aczent_question));
                    rowText.setTypeface(Typeface.create("Yantramanav",Typeface.NORMAL));
                }
                else {
                    rowText.setTextColor(getColor(R.color.text_aczent_default));
                    rowText.setTypeface(Typeface.create("Yantramanav",Typeface.NORMAL));

                }
            }

            // Link detection runs even for texts too short to be colored, but only when the link
            // option is on.
            if (showLinks) checkLinks(rowText, rowView);




        }
    }

    /**
     * Web matches are checked first, then calls, then mail; the first found wins. removeLinks
     * resets the buttons first, so at most one button shows.
     */
    private void checkLinks(EditText rowText, RelativeLayout rowView) {

        Pattern linkPattern = Pattern.compile(REGEX_WEB);
        Matcher matcherWeb = linkPattern.matcher(rowText.getText().toString());
        Pattern callPattern = Pattern.compile(REGEX_CALL);
        Matcher matcherCall = callPattern.matcher(rowText.getText().toString());
        Pattern mailPattern = Pattern.compile(REGEX_MAIL);
        Matcher matcherMail = mailPattern.matcher(rowText.getText().toString());

        removeLinks(rowText, rowView);
        if (matcherWeb.find()) {
            ImageButton linkButton = rowView.findViewById(R.id.row_list_button_link);
            final String link = matcherWeb.group();

            linkButton.setVisibility(View.VISIBLE);
            // A 35 dp right padding makes room for the link button, so text does not run under it.
            rowText.setPadding(rowText.getPaddingLeft(),rowText.getPaddingTop(),convertToPX(35),rowText.getPaddingBottom());


            linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri;
                    if (link.toLowerCase().startsWith("www.")){
                        uri = Uri.parse("https://" + link );
                    }else{
                        uri = Uri.parse(link).normalizeScheme();
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
        else if (matcherCall.find()) {
            ImageButton linkButton = rowView.findViewById(R.id.row_list_button_call);
            final String link = matcherCall.group().toLowerCase();

            linkButton.setVisibility(View.VISIBLE);
            rowText.setPadding(rowText.getPaddingLeft(),rowText.getPaddingTop(),convertToPX(35),rowText.getPaddingBottom());



            linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri tel = Uri.parse("tel:" + link );

                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, tel);
                    startActivity(intent);
                }
            });
        }
        else if (matcherMail.find()) {
            ImageButton linkButton = rowView.findViewById(R.id.row_list_button_mail);
            final String link = matcherMail.group().toLowerCase();

            linkButton.setVisibility(View.VISIBLE);
            rowText.setPadding(rowText.getPaddingLeft(),rowText.getPaddingTop(),convertToPX(35),rowText.getPaddingBottom());


            linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri mail = Uri.parse("mailto:" + link );
                    // SENDTO with a mailto: URI goes to apps that handle mail.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, mail);
                    startActivity(intent);
                }
            });
        }
        else {
            removeLinks(rowText, rowView);
        }
    }

    /**
     * Hides all three link buttons and sets the right padding equal to the left padding, which
     * undoes the 35 dp.
     */
    private void removeLinks(EditText rowText, RelativeLayout rowView) {
        rowView.findViewById(R.id.row_list_button_link).setVisibility(View.GONE);
        rowView.findViewById(R.id.row_list_button_mail).setVisibility(View.GONE);
        rowView.findViewById(R.id.row_list_button_call).setVisibility(View.GONE);
        rowText.setPadding(rowText.getPaddingLeft(),rowText.getPaddingTop(),rowText.getPaddingLeft(),rowText.getPaddingBottom());

    }

    private int convertToPX(int normal) {
        // Rounds to the nearest pixel; for example, 35 dp at density 1.5 is 52.5, plus 0.5 is 53.
        return (int)(normal * screenDPScale + 0.5f);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With the "defaultList_checkbox" option on, leaving this screen also opens ActivityHome.
        if (prefs.getBoolean("defaultList_checkbox", false)) {
            Intent intentHome = new Intent(ActivityList.this, ActivityHome.class);
            startActivity(intentHome);
        }else{
            finish();
        }
    }
}
