/*
 * Tests ListDataSource directly against the database. It covers the default categories and how
 * updateListe saves a list's rows, and how deleteCategory either moves a category's lists or
 * deletes them. It also covers how deleting the default list switches the default-list preference
 * off. Setup only opens the source. Any seeding of categories is left to each test.
 */
package ch.hmr.elephantsApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import ch.hmr.elephantsApp.DB.ListDataSource;
import ch.hmr.elephantsApp.Model.List_category_item;
import ch.hmr.elephantsApp.Model.List_text_item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListDataSourceTest {
    /**
     * Data source opened fresh before each test.
     */
    private ListDataSource db;
    /**
     * The "Settings" preferences, where deleteList is expected to clear the default list.
     */
    private SharedPreferences prefs;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        db = new ListDataSource(context);
        db.open();
    }

    @Test
    public void emptyCategoryTableGetsTheDefaults() {
        // On an empty table, the first read inserts "Uncategorized" as id 1 and then "New
        // category"; the second read checks that no duplicates are added.
        List<List_category_item> categories = db.getAllCategories();
        assertEquals(2, categories.size());
        assertEquals(1, categories.get(0).getId());
        assertEquals("Uncategorized", categories.get(0).getCategory());
        assertEquals("New category", categories.get(1).getCategory());
        assertEquals(2, db.getAllCategories().size());
    }

    @Test
    public void updateListeKeepsUpdatesInsertsAndDeletes() {
        long list = db.insertList(1, "Shop", 0);
        List<List_text_item> items = new ArrayList<>();
        // Items with negative ids are written as new rows; afterwards they come back with real ids
        // from getAllTexts.
        items.add(new List_text_item(-1, list, "a", 0, 0));
        items.add(new List_text_item(-2, list, "b", 0, 1));
        items.add(new List_text_item(-3, list, "c", 0, 2));
        db.updateListe(items, new ArrayList<Long>(), list);
        List<List_text_item> saved = db.getAllTexts(list);
        assertEquals(3, saved.size());

        // Ids stored before the edit; passing them lets updateListe delete any of them that are
        // missing from the new list.
        List<Long> oldIds = db.getAllTextsIds(list);
        saved.get(0).setText("a2");
        saved.get(0).setFlag(1);
        // Whitespace-only text: the result below shows such a row is removed, not saved.
        saved.get(2).setText("  ");
        // "a" is updated and keeps its id, "b" is left out, "c" is blanked, and "d" is new; only
        // "a2" and "d" remain, in that order.
        List<List_text_item> edited = new ArrayList<>(Arrays.asList(saved.get(0), saved.get(2),
                new List_text_item(-4, list, "d", 0, 3)));
        db.updateListe(edited, oldIds, list);

        List<List_text_item> now = db.getAllTexts(list);
        assertEquals(2, now.size());
        assertEquals(saved.get(0).getId(), now.get(0).getId());
        assertEquals("a2", now.get(0).getText());
        assertEquals(1, now.get(0).getFlag());
        assertEquals("d", now.get(1).getText());
    }

    @Test
    public void deleteCategoryMovesOrDeletesItsLists() {
        db.getAllCategories();
        long keep = db.insertCategory("Keep");
        long drop = db.insertCategory("Drop");
        long kept = db.insertList(keep, "Moved", 0);
        long gone = db.insertList(drop, "Gone", 0);
        db.updateListe(Arrays.asList(new List_text_item(-1, gone, "x", 0, 0)), new ArrayList<Long>(), gone);

        // With false, the category's lists move to category 1; with true, its lists and their rows
        // are deleted.
        db.deleteCategory(keep, false);
        assertEquals(1, db.getListItem(kept).getCat_id());
        db.deleteCategory(drop, true);
        assertEquals(1, db.getAllLists().size());
        assertTrue(db.getAllTexts(gone).isEmpty());
        // Both added categories are gone, leaving the two defaults.
        assertEquals(2, db.getAllCategories().size());
    }

    @Test
    public void deletingTheDefaultListSwitchesTheDefaultOff() {
        long other = db.insertList(1, "Other", 0);
        long list = db.insertList(1, "Default", 0);
        // Marks "Default" as the default list by its id.
        prefs.edit().putBoolean("defaultList_checkbox", true).putInt("defaultList_int", (int) list).commit();
        // Deleting some other list leaves the default setting alone.
        db.deleteList(other);
        assertTrue(prefs.getBoolean("defaultList_checkbox", false));
        db.deleteList(list);
        // Deleting the default list switches the flag off and sets the stored id to -1.
        assertFalse(prefs.getBoolean("defaultList_checkbox", true));
        assertEquals(-1, prefs.getInt("defaultList_int", 0));
    }
}
