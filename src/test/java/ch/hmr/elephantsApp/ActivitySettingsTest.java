/*
 * Drives the settings screen under Robolectric and checks that each choice reaches the other
 * screens: the categories and links checkboxes, the colour theme, the default list, the language
 * and the database reset. Each test opens a ListDataSource in the shared setup and seeds rows
 * through it. It then builds activities with ActivityController and changes their views. Saved
 * values are read only after the settings activity is paused, since the tests expect the choices
 * to be written out then. Every spinner selection is followed by idling the main looper, so its
 * selection callback runs before anything is checked.
 */
package ch.hmr.elephantsApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import ch.hmr.elephantsApp.DB.ListDataSource;
import ch.hmr.elephantsApp.Model.List_text_item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The settings and the database reset, run from the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {
    /**
     * Application context, used both to build intents for the screens and to open the preferences
     * and database.
     */
    private Context context;
    /**
     * The "Settings" preferences file that the screens share; tests read its keys directly to see
     * what the settings screen wrote.
     */
    private SharedPreferences prefs;
    /**
     * Data source used to seed categories, lists and rows, and to inspect the tables after the UI
     * has acted.
     */
    private ListDataSource db;

    @Before
    public void open() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        db = new ListDataSource(context);
        db.open();
        // On an empty category table this call inserts the two defaults, so category id 1 exists
        // for the insertList(1, ...) calls below.
        db.getAllCategories();
    }

    @Test
    public void categoriesAndLinksAreSavedOnPauseAndChangeHomeAndList() {
        // A list in category 1 with colour index 0; its returned row id is cast to int for the
        // intent extras.
        long list = db.insertList(1, "Shop", 0);
        // The negative id marks a row not yet stored, and the empty id list means there is nothing
        // to delete. The text holds a web address, so the link button has something to act on.
        db.updateListe(Arrays.asList(new List_text_item(-1, list, "see www.example.com", 0, 0)), new ArrayList<Long>(), list);
        // Same "id" and "name" extras that the new-list form sends when it opens ActivityList; it
        // is reused for the before and after checks.
        Intent openList = new Intent(context, ActivityList.class).putExtra("id", (int) list).putExtra("name", "Shop");

        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class).setup();
        // The first child of home_content is an ExpandableListView; while categories are off, its
        // single group starts expanded.
        assertTrue(((ExpandableListView) ((ViewGroup) home.get().findViewById(R.id.home_content)).getChildAt(0)).isGroupExpanded(0));
        // With link detection off, the row's link button is hidden.
        assertEquals(View.GONE, Robolectric.buildActivity(ActivityList.class, openList).setup().get()
                .findViewById(R.id.row_list_button_link).getVisibility());

        // The menu item starts settings; the intent it fires is replayed into the settings
        // controller below.
        assertTrue(shadowOf(home.get()).clickMenuItem(R.id.opt_settings));
        // Home is paused and stopped so it can later be restarted, as when the user comes back
        // from settings.
        home.pause().stop();
        ActivityController<ActivitySettings> settings =
                Robolectric.buildActivity(ActivitySettings.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        CheckBox categories = settings.get().findViewById(R.id.settings_categorie);
        CheckBox links = settings.get().findViewById(R.id.settings_links);
        assertFalse(categories.isChecked());
        assertFalse(links.isChecked());
        categories.performClick();
        links.performClick();
        // Pausing is what stores both checkbox states in the preferences checked next.
        settings.pause();
        assertTrue(prefs.getBoolean("showCategories_checkbox", false));
        assertTrue(prefs.getBoolean("showLinks_checkbox", false));

        // Restarting and resuming makes Home rebuild its content from the new preferences, so the
        // group now starts collapsed and shows a category header.
        home.restart().resume();
        ExpandableListView grouped = (ExpandableListView) ((ViewGroup) home.get().findViewById(R.id.home_content)).getChildAt(0);
        assertFalse(grouped.isGroupExpanded(0));
        // The adapter inflates the header directly, with a null convertView, because a collapsed
        // list may not have laid out a header view to find.
        TextView header = grouped.getExpandableListAdapter().getGroupView(0, false, null, grouped).findViewById(R.id.row_category_text_exp);
        assertEquals("Uncategorized", header.getText().toString());
        // A freshly built list screen now shows the link button for the row containing the
        // address.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(ActivityList.class, openList).setup().get()
                .findViewById(R.id.row_list_button_link).getVisibility());

        // A new settings activity must restore both checkboxes from the preferences, not from its
        // defaults.
        ActivitySettings again = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.settings_categorie)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.settings_links)).isChecked());
    }

    @Test
    public void themeIsPreviewedAtOnceAndUsedByEveryScreenAfterPause() {
        // Theme index under test; it indexes both colour arrays and the spinner, and is expected
        // to map to the "_04" drawables below.
        int n = 3;
        int[] actionBar = context.getResources().getIntArray(R.array.color_themes_actionBar);
        int[] background = context.getResources().getIntArray(R.array.color_themes_background);
        long cat = db.insertCategory("Food");
        long list = db.insertList(cat, "Shop", 0);

        ActivityController<ActivitySettings> settings = Robolectric.buildActivity(ActivitySettings.class).setup();
        ((Spinner) settings.get().findViewById(R.id.settings_default_color_spinner)).setSelection(n);
        // Idling runs the spinner's item-selected callback, which is expected to repaint the
        // toolbar and background at once, before any pause.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(actionBar[n], ((ColorDrawable) settings.get().findViewById(R.id.toolbar_settings).getBackground()).getColor());
        assertEquals(background[n], ((ColorDrawable) settings.get().findViewById(R.id.activity_settings).getBackground()).getColor());
        // Pausing stores the theme, so a new settings activity opens with the spinner at position
        // 3.
        settings.pause();
        assertEquals(n, ((Spinner) Robolectric.buildActivity(ActivitySettings.class).setup().get()
                .findViewById(R.id.settings_default_color_spinner)).getSelectedItemPosition());

        // Both list forms are kept in variables because the second loop also checks their category
        // spinners.
        Activity newList = Robolectric.buildActivity(ActivityNew.class).setup().get();
        Activity update = Robolectric.buildActivity(ActivityListUpdate.class,
                new Intent(context, ActivityListUpdate.class).putExtra("id", (int) list)).setup().get();
        // Each row holds a screen, its toolbar id, its root layout id, and a button whose drawable
        // follows the theme.
        Object[][] screens = {
                {Robolectric.buildActivity(ActivityHome.class).setup().get(), R.id.toolbar_home, R.id.activity_home, R.id.home_btn_new},
                {Robolectric.buildActivity(ActivityList.class, new Intent(context, ActivityList.class)
                        .putExtra("id", (int) list).putExtra("name", "Shop")).setup().get(), R.id.toolbar_list, R.id.activity_list, R.id.list_btn_clean},
                {newList, R.id.toolbar_new, R.id.activity_new, R.id.new_btn_save},
                {update, R.id.toolbar_list_update, R.id.activity_update_list, R.id.new_btn_save},
                {Robolectric.buildActivity(ActivityCategoryUpdate.class, new Intent(context, ActivityCategoryUpdate.class)
                        .putExtra("id", (int) cat)).setup().get(), R.id.toolbar_cat_update, R.id.activity_update_category, R.id.update_btn_save},
        };
        for (Object[] screen : screens) {
            Activity activity = (Activity) screen[0];
            String name = activity.getClass().getSimpleName();
            // The activity's class name is the assertion message, so a failure names the screen
            // that ignored the theme.
            assertEquals(name, actionBar[n], ((ColorDrawable) activity.findViewById((Integer) screen[1]).getBackground()).getColor());
            assertEquals(name, background[n], ((ColorDrawable) activity.findViewById((Integer) screen[2]).getBackground()).getColor());
            // The Robolectric shadow reports which drawable resource the background was inflated
            // from; with theme 3 every button is expected to use btn_style_round_04.
            assertEquals(name, R.drawable.btn_style_round_04,
                    shadowOf(activity.findViewById((Integer) screen[3]).getBackground()).getCreatedFromResId());
        }
        // Only the new-list and edit-list forms have the category spinner, so only they get this
        // check.
        for (Activity activity : new Activity[] {newList, update}) {
            assertEquals(R.drawable.spinner_style_background_04,
                    shadowOf(activity.findViewById(R.id.new_list_categories).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void defaultListIsPickedAndSaved() {
        // The flag is set while no list exists; settings must still show the box unchecked and
        // disabled, since there is no list to pick.
        prefs.edit().putBoolean("defaultList_checkbox", true).commit();
        CheckBox none = Robolectric.buildActivity(ActivitySettings.class).setup().get().findViewById(R.id.settings_default_list_checkbox);
        assertFalse(none.isChecked());
        assertFalse(none.isEnabled());

        // Preferences are cleared before two lists are added, so the second settings screen starts
        // with no default stored.
        prefs.edit().clear().commit();
        db.insertList(1, "Shop", 0);
        long todo = db.insertList(1, "Todo", 1);
        ActivityController<ActivitySettings> settings = Robolectric.buildActivity(ActivitySettings.class).setup();
        CheckBox box = settings.get().findViewById(R.id.settings_default_list_checkbox);
        Spinner lists = settings.get().findViewById(R.id.settings_default_list_spinner);
        // The list spinner stays hidden and disabled until the checkbox is ticked.
        assertEquals(View.GONE, lists.getVisibility());
        assertFalse(lists.isEnabled());
        box.performClick();
        assertEquals(View.VISIBLE, lists.getVisibility());
        assertTrue(lists.isEnabled());
        lists.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        settings.pause();
        assertEquals((int) todo, prefs.getInt("defaultList_int", 0));
        assertEquals("Todo", prefs.getString("defaultList_name", ""));
        ActivitySettings again = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.settings_default_list_checkbox)).isChecked());
        // Reopening restores both the tick and the spinner position from the stored values.
        assertEquals(1, ((Spinner) again.findViewById(R.id.settings_default_list_spinner)).getSelectedItemPosition());
    }

    @Test
    public void languageSetsTheLabelsAndTitleLongPressShowsTheVersion() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        Spinner language = settings.findViewById(R.id.settings_language_spinner);
        TextView title = settings.findViewById(R.id.settings_title);
        TextView links = settings.findViewById(R.id.settings_links_text);

        // Position 1 switches to German, 2 to French and 0 back to English. Each change is idled
        // so the listener relabels the screen before the texts are read.
        language.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Einstellungen", title.getText().toString());
        assertEquals("Links, Telefonnummern und E-Mails erkennen", links.getText().toString());
        language.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Paramètres", title.getText().toString());
        assertEquals("Détecter les liens, numéros de téléphone et e-mails", links.getText().toString());
        language.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Settings", title.getText().toString());
        assertEquals("Detect links, phone numbers and e-mails", links.getText().toString());

        // A long press on the title shows the version as a toast.
        title.performLongClick();
        assertEquals("Version: 1.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetDatabaseAsksAndEmptiesEveryTable() {
        long cat = db.insertCategory("Food");
        long list = db.insertList(cat, "Shop", 0);
        db.updateListe(Arrays.asList(new List_text_item(-1, list, "Milk", 0, 0)), new ArrayList<Long>(), list);
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // The reset button is hidden on this screen, so the test calls doResetDB directly.
        assertEquals(View.GONE, settings.findViewById(R.id.settings_reset_db).getVisibility());

        // doResetDB first shows a confirm dialog; pressing "no" closes it and leaves the list in
        // place.
        settings.doResetDB();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, db.getAllLists().size());

        settings.doResetDB();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        // Idling lets any work posted by the "yes" click finish before the dialog and the tables
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(db.getAllLists().isEmpty());
        // Rows of the deleted list are gone as well, so the reset empties the text table and not
        // only the lists.
        assertTrue(db.getAllTexts(list).isEmpty());

        // With no lists left, Home shows its placeholder.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.placeholder_content).getVisibility());
        // The category table is emptied too; reading it again puts back the two defaults, with id
        // 1 named "Uncategorized".
        assertEquals(2, db.getAllCategories().size());
        assertEquals("Uncategorized", db.getCategoryItem(1).getCategory());
    }
}
