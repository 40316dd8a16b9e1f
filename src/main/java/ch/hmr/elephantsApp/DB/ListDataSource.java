/*
 * Stores categories, lists and their text items in SQLite and turns rows into the model objects.
 * `open()` must run before any other call, because every query goes through the `database` field
 * that it sets, and `close()` releases the helper. Deletes cascade by hand: `deleteCategory` calls
 * `deleteList`, which removes the list's text rows and may clear the default-list entry in the
 * shared `"Settings"` preferences. An edited list is saved by passing the IDs from
 * `getAllTextsIds` to `updateListe`, which updates, inserts or deletes each row to match.
 */
package ch.hmr.elephantsApp.DB;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ch.hmr.elephantsApp.Model.List_category_item;
import ch.hmr.elephantsApp.Model.List_list_item;
import ch.hmr.elephantsApp.Model.List_text_item;

import java.util.ArrayList;
import java.util.List;

public class ListDataSource {
    private ListDBHelper dbHelper;
    /**
     * Stays null until `open()` assigns it; every query and write below uses it.
     */
    private SQLiteDatabase database;
    /**
     * The projections handed to `query`; the `cursorTo*` mappers look columns up by name, so each
     * array must hold every column its mapper reads.
     */
    private String[] allCategoryColumns = {"id", "name"};
    private String[] allListColumns = {"id", "cat_id", "name", "color"};
    private String[] allTextColumns = {"id", "list_id", "text", "flag", "position"};

    private SharedPreferences prefs;

    public ListDataSource(Context context) {
        dbHelper = new ListDBHelper(context);
        // The same preferences file holds the default-list flag and ID that `deleteList` checks.
        prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    public void open() {
        // The helper creates or opens the database file; call this before any query or write.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    // Reset Database
    public void resetDB() { // Deletes all three tables and then rebuilds them
        // Drops child tables before their parents: text rows reference lists, and lists reference
        // categories.
        database.execSQL("DROP TABLE IF EXISTS table_text;");
        database.execSQL("DROP TABLE IF EXISTS table_lists;");
        database.execSQL("DROP TABLE IF EXISTS table_category;");

        // create Tables
        database.execSQL("CREATE TABLE table_text(id INTEGER PRIMARY KEY AUTOINCREMENT, list_id INTEGER NOT NULL, text TEXT NOT NULL, flag INTEGER NOT NULL, position INTEGER NOT NULL, FOREIGN KEY (list_id) REFERENCES table_lists(id));");
        database.execSQL("CREATE TABLE table_lists(id INTEGER PRIMARY KEY AUTOINCREMENT, cat_id INTEGER NOT NULL, name TEXT NOT NULL, color INTEGER NOT NULL, FOREIGN KEY (cat_id) REFERENCES table_category(id));");
        database.execSQL("CREATE TABLE table_category(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL);");
    }

    // Add
    private Long insertText(List_text_item list_text_item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("list_id", list_text_item.getList_id());
        contentValues.put("text", list_text_item.getText());
        contentValues.put("flag", list_text_item.getFlag());
        contentValues.put("position", list_text_item.getPosition());
        return database.insert("table_text", null, contentValues);
    }

    /**
     * Returns the new category's ID, or -1 if the insert fails.
     */
    public long insertCategory(String name) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        return database.insert("table_category", null, contentValues);
    }

    /**
     * `color` is stored from a long here but read back with `getInt` in `cursorToList_List_Item`.
     */
    public long insertList(long categoryID, String name, long color) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cat_id", categoryID);
        contentValues.put("name", name);
        contentValues.put("color", color);
        return database.insert("table_lists", null, contentValues);
    }

    // Get
    public List_category_item getCategoryItem(long id) {
        // `id` is the primary key, so this matches at most one row.
        Cursor cursor = database.query("table_category", allCategoryColumns, "id=" + id, null, null, null, null);
        List_category_item category;

        // Puts the cursor on the single match before the mapper reads its columns.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }

        category = cursorToList_Category_Item(cursor);
        cursor.close();

        return category;
    }

    public List_list_item getListItem(long id) {
        Cursor cursor = database.query("table_lists", allListColumns, "id=" + id, null, null, null, null);
        List_list_item list;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }

        list = cursorToList_List_Item(cursor);
        cursor.close();
        return list;
    }

    public List_text_item getTextItem(long id) {
        Cursor cursor = database.query("table_text", allTextColumns, "id=" + id, null, null, null, null);
        List_text_item list_text_item;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }

        list_text_item = cursorToList_Text_Item(cursor);
        cursor.close();
        return list_text_item;
    }

    // More Get

    public List<List_list_item> getAllLists() {
        List<List_list_item> listListItems = new ArrayList<>();
        // All lists, sorted by name.
        Cursor cursor = database.query("table_lists", allListColumns, null, null, null, null, "name", null);
        // On an empty cursor this returns false and the count check skips the loop, leaving the
        // result list empty.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                List_list_item list = cursorToList_List_Item(cursor);
                listListItems.add(list);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return listListItems;
    }

    public List<List_list_item> getAllListsFromCategory(long category_id) {
        List<List_list_item> listListItems = new ArrayList<>();
        // Only the lists in the given category, sorted by name.
        Cursor cursor = database.query("table_lists", allListColumns, "cat_id=" + category_id, null, null, null, "name", null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                List_list_item list = cursorToList_List_Item(cursor);
                listListItems.add(list);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return listListItems;
    }

    public List<List_category_item> getAllCategories() {
        List<List_category_item> listCategoryItems = new ArrayList<>();
        Cursor cursor = database.query("table_category", allCategoryColumns, null, null, null, null, "name", null); // Every Category, sorted by name
        // Seeds an empty table with two categories; on a freshly created table "Uncategorized"
        // gets ID 1, the category that `deleteCategory` moves lists into.
        if (cursor.getCount() == 0) {
            // No categories yet: create the default ones
            insertCategory("Uncategorized");
            insertCategory("New category");

            cursor.close();
            // The re-query has no ORDER BY, so the seeded rows are not sorted by name.
            cursor = database.query("table_category", allCategoryColumns, null, null, null, null, null, null); // Then re-run the query, unsorted
        }
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                List_category_item category = cursorToList_Category_Item(cursor);
                listCategoryItems.add(category);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return listCategoryItems;
    }

    public List<List_text_item> getAllTexts(long list_id) {
        List<List_text_item> listTextItems = new ArrayList<>();
        // Sorted by `position`, so items come back in their stored display order.
        Cursor cursor = database.query("table_text", allTextColumns, "list_id=" + list_id, null, null, null, "position", null); //every text item from list_id
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                List_text_item text = cursorToList_Text_Item(cursor);
                listTextItems.add(text);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return listTextItems;
    }

    // Return the IDs of all texts of a list, ordered by ID
    public List<Long> getAllTextsIds(long list_id) {
        List<Long> textIds = new ArrayList<>();
        // Orders by `allTextColumns[0]`, which is "id"; all columns are fetched but only the ID is
        // read.
        Cursor cursor = database.query("table_text", allTextColumns, "list_id=" + list_id, null, null, null, allTextColumns[0], null); //every text item from list_id
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                long itemId = cursor.getLong(cursor.getColumnIndex("id"));
                textIds.add(itemId);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return textIds;
    }


    // Delete
    private void deleteText(long id) {
        // Only `updateListe` calls this, for rows that are no longer on the edited list.
        database.delete("table_text", "id=" + id, null);
    }

    public void deleteList(long id) {
        // Text rows go first, so none is left pointing at a list that no longer exists.
        database.delete("table_text", "list_id=" + id, null); // First Delete every Text assigned to the List
        database.delete("table_lists", "id=" + id, null); // Then delete the list by its id

        // Clears the default list only when that option is on and its stored int ID equals the
        // deleted ID (the int widens to long), then stores -1 for "none"; `apply` writes in the
        // background.
        if (prefs.getBoolean("defaultList_checkbox", false) && (prefs.getInt("defaultList_int", 0) == id)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("defaultList_checkbox", false);
            editor.putInt("defaultList_int", -1);
            editor.apply();
        }
    }

    public void deleteCategory(long id, boolean delete) {
        // Reads the category's lists before changing anything, so the loops below walk a fixed
        // list.
        List<List_list_item> afflictedLists = getAllListsFromCategory(id); // First save every list that was in that category
        if (delete) { // Delete all lists
            for (List_list_item list : afflictedLists) {
                deleteList(list.getId());
            }
        } else { // Move all lists to the category with ID 1
            for (List_list_item list : afflictedLists) {
                // Every list is moved to category 1 and saved through `updateList`, keeping its
                // name and color.
                list.setCat_id(1L);
                updateList(list);
            }
        }
        // The category row goes last, after its lists are deleted or moved.
        database.delete("table_category", "id=" + id, null); // Then delete the category
    }

    // Update
    public void updateListe(List<List_text_item> textItems, List<Long> oldTextIds, long oldListId) {
        List<Long> textIds = new ArrayList<>(); // List of all the IDs that should still be in use

        for (List_text_item text : textItems) {
            // Blank or whitespace-only items are neither saved nor kept, so an old row edited down
            // to blank is deleted by the second loop.
            if (!text.getText().trim().isEmpty()) { // As long as the Item isnt empty...
                if (oldTextIds.contains(text.getId())) { // if it is already in oldTextIds
                    updateText(text); // Update (text and position)
                    textIds.add(text.getId()); // Remember id, so that the text stays in the database
                } else { // Insert as COMPLETELY new text
                    Long key = insertText(text); // Inserts it as a new text and returns ID
                    textIds.add(key); // Remember id, so that the text stays in the database
                }
            }
        }
        // Any old ID not collected above, whether removed from the list or left blank, is deleted.
        for (long oldId : oldTextIds) { // For old Elements that were not longer on the list
            if (!textIds.contains(oldId)) {
                deleteText(oldId); // Delete them from the database
            }
        }
    }

    /**
     * Overwrites every column except `id`, including `list_id`, so an item can be moved to another
     * list.
     */
    private void updateText(List_text_item text_item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("list_id", text_item.getList_id());
        contentValues.put("text", text_item.getText());
        contentValues.put("flag", text_item.getFlag());
        contentValues.put("position", text_item.getPosition());
        database.update("table_text", contentValues, "id=" + text_item.getId(), null);
    }

    /**
     * Rewrites name, category and color by ID; `deleteCategory` uses it to move lists into
     * category 1.
     */
    public void updateList(List_list_item list) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", list.getName());
        contentValues.put("cat_id", list.getCat_id());
        contentValues.put("color", list.getColor());
        database.update("table_lists", contentValues, "id=" + list.getId(), null);
    }

    public void updateCategory(List_category_item category_item) {
        ContentValues contentValues = new ContentValues();
        // `getCategory()` supplies the value for the `name` column.
        contentValues.put("name", category_item.getCategory());
        database.update("table_category", contentValues, "id=" + category_item.getId(), null);
    }

    // Reading from Cursor to Data Type

    private List_list_item cursorToList_List_Item(Cursor cursor) {
        // The cursor must already sit on a row, and the IDs stay long while color is read as int.
        long idT = cursor.getLong(cursor.getColumnIndex("id"));
        long cat_idT = cursor.getLong(cursor.getColumnIndex("cat_id"));
        String nameT = cursor.getString(cursor.getColumnIndex("name"));
        int colorT = cursor.getInt(cursor.getColumnIndex("color"));
        return new List_list_item(idT, cat_idT, nameT, colorT);
    }

    private List_category_item cursorToList_Category_Item(Cursor cursor) {
        long idT = cursor.getLong(cursor.getColumnIndex("id"));
        String catT = cursor.getString(cursor.getColumnIndex("name"));
        return new List_category_item(idT, catT);
    }

    private List_text_item cursorToList_Text_Item(Cursor cursor) {
        // `flag` and `position` are read as ints, matching their INTEGER columns.
        long idT = cursor.getLong(cursor.getColumnIndex("id"));
        long list_idT = cursor.getLong(cursor.getColumnIndex("list_id"));
        String textT = cursor.getString(cursor.getColumnIndex("text"));
        int flagT = cursor.getInt(cursor.getColumnIndex("flag"));
        int posT = cursor.getInt(cursor.getColumnIndex("position"));

        return new List_text_item(idT, list_idT, textT, flagT, posT);
    }
}
