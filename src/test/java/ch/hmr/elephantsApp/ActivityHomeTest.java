/*
 * Robolectric tests of the Home screen, run against a real ListDataSource and the Settings
 * preferences. Each test fills the database and preferences, builds ActivityHome and reads its
 * ExpandableListView through content. content idles the main looper so the rows are laid out, and
 * longPress opens the dialog that a long press shows. Pausing and resuming the controller makes
 * Home reload after the data or the settings change.
 */
package ch.hmr.elephantsApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import ch.hmr.elephantsApp.DB.ListDataSource;
import ch.hmr.elephantsApp.Model.List_list_item;
import ch.hmr.elephantsApp.Model.List_text_item;
import ch.hmr.elephantsApp.Views.Row_List_Simple;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home: the lists (flat or by category), the remembered expanded categories, + and the dialogs of
 * a long press on a list or a category.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {
    private ListDataSource db;
    private SharedPreferences prefs;

    /**
     * Runs before each test. The activities under test use the same Settings preferences and
     * database, so whatever is written through prefs and db here is what they read.
     */
    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        db = new ListDataSource(context);
        db.open();
        db.getAllCategories();
    }

    /** The list view Home built, laid out, with the text of every shown row (TextViews only). */
    private ExpandableListView content(ActivityHome home, List<String> rows) {
        // Advances the main looper by 100 ms so that work Home has posted runs before its list
        // view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The ExpandableListView is the first child of home_content. Only its visible rows are
        // children, and they are counted as flat positions over groups and children together.
        ExpandableListView listView = (ExpandableListView) ((ViewGroup) home.findViewById(R.id.home_content)).getChildAt(0);
        // rows may be null when a test needs only the view. Each row adds the text of every direct
        // TextView child, so a row with two TextViews adds two strings.
        for (int i = 0; rows != null && i < listView.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) listView.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (row.getChildAt(j) instanceof TextView) rows.add(((TextView) row.getChildAt(j)).getText().toString());
            }
        }
        return listView;
    }

    /**
     * Calls the long click listener directly, with a flat position, a null view and id 0. It then
     * idles the looper so the dialog is shown. When no new dialog opens, it returns whichever
     * dialog was shown last.
     */
    private Dialog longPress(ExpandableListView listView, int flatPos) {
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, flatPos, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void homeShowsPlaceholderFlatListsOrCategories() {
        ActivityController<ActivityHome> controller = Robolectric.buildActivity(ActivityHome.class).setup();
        ActivityHome home = controller.get();
        // With an empty database Home shows its placeholder and the + button, and hides the list
        // content.
        assertEquals(View.VISIBLE, home.findViewById(R.id.placeholder_content).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_btn_new).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_content).getVisibility());

        // Theme 3 is stored before the resume, so the name colours come from theme_3_colors_list,
        // indexed by the colour passed to insertList: 1 for Alpha and 2 for Beta.
        prefs.edit().putInt("defaultColor_int", 3).commit();
        long work = db.insertCategory("Work");
        db.insertList(1, "Alpha", 1);
        db.insertList(work, "Beta", 2);
        controller.pause().resume();
        List<String> rows = new ArrayList<>();
        ExpandableListView listView = content(home, rows);
        assertEquals(View.GONE, home.findViewById(R.id.placeholder_content).getVisibility());
        assertEquals(Arrays.asList("Alpha", "Beta"), rows);
        int[] colors = home.getResources().getIntArray(R.array.theme_3_colors_list);
        // In flat mode the names sit at children 1 and 3 of the list view, and the name is the
        // second child of its row.
        assertEquals(colors[1], ((TextView) ((ViewGroup) listView.getChildAt(1)).getChildAt(1)).getCurrentTextColor());
        assertEquals(colors[2], ((TextView) ((ViewGroup) listView.getChildAt(3)).getChildAt(1)).getCurrentTextColor());

        prefs.edit().putBoolean("showCategories_checkbox", true).commit();
        controller.pause().resume();
        rows.clear();
        content(home, rows);
        // With categories on, only the collapsed group headers show, so their names are the only
        // texts. Lists in category 1 are shown under "Uncategorized".
        assertEquals(Arrays.asList("Uncategorized", "Work"), rows);

        // Deleting Alpha, the only list in category 1, leaves Uncategorized empty, and Home then
        // leaves that group out.
        db.deleteList(db.getAllListsFromCategory(1).get(0).getId());
        controller.pause().resume();
        rows.clear();
        content(home, rows);
        assertEquals(Arrays.asList("Work"), rows);
    }

    @Test
    public void expandedCategoriesSurviveLeavingHome() {
        prefs.edit().putBoolean("showCategories_checkbox", true).commit();
        long work = db.insertCategory("Work");
        db.insertList(1, "Alpha", 0);
        db.insertList(work, "Beta", 0);
        ActivityController<ActivityHome> controller = Robolectric.buildActivity(ActivityHome.class).setup();
        ExpandableListView listView = content(controller.get(), null);
        // Flat position 1 is the Work header, which comes after Uncategorized at position 0. Both
        // start collapsed.
        listView.performItemClick(listView.getChildAt(1), 1, 0); // "Work"
        assertTrue(listView.isGroupExpanded(1));

        // A full stop and restart rebuilds the screen. The expanded group comes back from
        // preferences, where this key holds the expanded category ids; with one expanded category
        // the value is just Work's id.
        controller.pause().stop().restart().start().resume();
        listView = content(controller.get(), null);
        assertTrue(listView.isGroupExpanded(1));
        assertFalse(listView.isGroupExpanded(0));
        assertEquals(String.valueOf(work), prefs.getString("widget.list.exp.lists.", ""));

        // Clicking Work again collapses it. Pausing stores that state, so a freshly built Home
        // opens with Work collapsed.
        listView.performItemClick(listView.getChildAt(2), 1, 0); // "Work" again: collapse
        controller.pause();
        listView = content(Robolectric.buildActivity(ActivityHome.class).setup().get(), null);
        assertFalse(listView.isGroupExpanded(1));
    }

    @Test
    public void newListOnlyBelowTheFreeLimit() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // With no lists, + starts ActivityNew.
        home.findViewById(R.id.home_btn_new).performClick();
        assertEquals(ActivityNew.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        db.insertList(1, "One", 0);
        db.insertList(1, "Two", 0);
        // A new Home is built so that it counts the two lists just inserted. At that count + shows
        // the FULL version toast and starts nothing.
        home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(R.id.home_btn_new).performClick();
        assertEquals("Get FULL version to add more lists", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void tappingAListOpensIt() {
        db.insertList(1, "Alpha", 0);
        long beta = db.insertList(1, "Beta", 0);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        ExpandableListView listView = content(home, null);
        // Flat position 2 is Beta's row. The started intent carries Beta's id as an int and Beta's
        // name.
        listView.performItemClick(listView.getChildAt(2), 2, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityList.class.getName(), intent.getComponent().getClassName());
        assertEquals((int) beta, intent.getIntExtra("id", 0));
        assertEquals("Beta", intent.getStringExtra("name"));
    }

    @Test
    public void longPressOnAListEditsOrDeletesIt() {
        long alpha = db.insertList(1, "Alpha", 0);
        long beta = db.insertList(1, "Beta", 0);
        // Beta gets one text row, so the delete can be checked to remove texts as well. Beta is
        // also made the default list.
        db.updateListe(Arrays.asList(new List_text_item(-1, beta, "x", 0, 0)), new ArrayList<Long>(), beta);
        prefs.edit().putBoolean("defaultList_checkbox", true).putInt("defaultList_int", (int) beta).commit();
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();

        // Long press on Beta, then edit: ActivityListUpdate receives Beta's id.
        longPress(content(home, null), 2).findViewById(R.id.btn_edit).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityListUpdate.class.getName(), intent.getComponent().getClassName());
        assertEquals((int) beta, intent.getIntExtra("id", 0));

        // A second long press opens a new dialog. Delete closes the dialog at once, removes Beta
        // and its text, and turns off the default list setting because Beta was the default.
        Dialog dialog = longPress(content(home, null), 2);
        dialog.findViewById(R.id.btn_delete).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, db.getAllLists().size());
        assertEquals(alpha, db.getAllLists().get(0).getId());
        assertTrue(db.getAllTexts(beta).isEmpty());
        assertFalse(prefs.getBoolean("defaultList_checkbox", true));
        List<String> rows = new ArrayList<>();
        content(home, rows);
        assertEquals(Arrays.asList("Alpha"), rows);
    }

    @Test
    public void longPressOnACategoryEditsOrDeletesIt() {
        prefs.edit().putBoolean("showCategories_checkbox", true).commit();
        // The categories are inserted as A, B, C. Uncategorized has no lists and stays hidden, so
        // after each delete the next category to act on is at flat position 0.
        long empty = db.insertCategory("A empty");
        long keep = db.insertCategory("B keep");
        long drop = db.insertCategory("C drop");
        long kept = db.insertList(keep, "Kept", 0);
        long gone = db.insertList(drop, "Gone", 0);
        db.updateListe(Arrays.asList(new List_text_item(-1, gone, "x", 0, 0)), new ArrayList<Long>(), gone);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();

        longPress(content(home, null), 0).findViewById(R.id.btn_edit).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityCategoryUpdate.class.getName(), intent.getComponent().getClassName());
        assertEquals((int) empty, intent.getIntExtra("id", 0));

        // "A empty" has no lists, so a single delete click removes it.
        longPress(content(home, null), 0).findViewById(R.id.btn_delete).performClick();
        assertNull(db.getAllCategories().stream().filter(c -> c.getId() == empty).findFirst().orElse(null));

        // "B keep" holds a list, so delete offers a further choice. btn_delete_cat removes only
        // the category and moves Kept to category 1.
        Dialog dialog = longPress(content(home, null), 0); // "B keep"
        dialog.findViewById(R.id.btn_delete).performClick();
        dialog.findViewById(R.id.btn_delete_cat).performClick();
        assertEquals(1, db.getListItem(kept).getCat_id());

        // btn_delete_alList removes "C drop" together with its list and that list's text.
        dialog = longPress(content(home, null), 0); // "C drop"
        dialog.findViewById(R.id.btn_delete).performClick();
        dialog.findViewById(R.id.btn_delete_alList).performClick();
        assertEquals(1, db.getAllLists().size());
        assertTrue(db.getAllTexts(gone).isEmpty());
        assertEquals(2, db.getAllCategories().size());
        List<String> rows = new ArrayList<>();
        ExpandableListView listView = content(home, rows);
        // Kept now belongs to category 1, so Uncategorized is shown again and is the only header.
        assertEquals(Arrays.asList("Uncategorized"), rows);

        longPress(listView, 0);
        // Uncategorized is refused with a toast instead of the edit and delete dialog.
        assertEquals("'Uncategorized' can not be edited or deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSimpleListRowShowsTheListsName() {
        Row_List_Simple row = new Row_List_Simple(RuntimeEnvironment.getApplication(), new List_list_item(4, 1, "Shop", 2));
        // Row_List_Simple builds a row from the item and shows the list name in its first child.
        assertEquals("Shop", ((TextView) row.getChildAt(0)).getText().toString());
    }
}
