/*
 * Defines the SQLite schema of list.db, with categories, lists that point to a category through
 * cat_id, and text entries that point to a list through list_id. Table names, column names and SQL
 * statements are package-visible constants, so other classes in the package can build queries from
 * them. onCreate runs once, when the database file is first created, and makes the tables in
 * dependency order: categories, then lists, then text.
 */
package ch.hmr.elephantsApp.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ListDBHelper extends SQLiteOpenHelper {
    // table_category
    static final String TABLE_CATEGORY = "table_category";
    // table_lists
    static final String TABLE_LISTS = "table_lists";
    // table_text
    static final String TABLE_TEXT = "table_text";

    // column table_category
    static final String COLUMN_CATEGORY_ID = "id";
    static final String COLUMN_CATEGORY_NAME = "name";
    // column table_lists
    static final String COLUMN_LISTS_ID = "id";
    /**
     * Holds the id of a row in table_category, as declared by the foreign key below.
     */
    static final String COLUMN_LISTS_CATEGORY_ID = "cat_id";
    static final String COLUMN_LISTS_NAME = "name";
    /**
     * Stored as an integer, not as text.
     */
    static final String COLUMN_LISTS_COLOR = "color";
    // column table_text
    static final String COLUMN_TEXT_ID = "id";
    /**
     * Holds the id of a row in table_lists, as declared by the foreign key below.
     */
    static final String COLUMN_TEXT_LIST_ID = "list_id";
    static final String COLUMN_TEXT_TEXT = "text";
    static final String COLUMN_TEXT_FLAG = "flag";
    /**
     * Stored with each text row as a non-null integer.
     */
    static final String COLUMN_TEXT_POSITION = "position";

    // create table_category
    static final String SQL_CREATE_CATEGORY = "CREATE TABLE " + TABLE_CATEGORY + "("
            + COLUMN_CATEGORY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            // Spalte für die Kategorie als String
            + COLUMN_CATEGORY_NAME + " TEXT NOT NULL" + ");";
    /**
     * IF EXISTS lets these drop statements run without error when the table is absent.
     */
    static final String SQL_DROP_CATEGPRY = "DROP TABLE IF EXISTS " + TABLE_CATEGORY + ";";

    // create table_lists
    static final String SQL_CREATE_LISTS = "CREATE TABLE " + TABLE_LISTS + "("
            + COLUMN_LISTS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            // Spalte für die Kategorie_id als int
            + COLUMN_LISTS_CATEGORY_ID + " INTEGER NOT NULL, "
            // Spalte für Namen als String
            + COLUMN_LISTS_NAME + " TEXT NOT NULL, "
            // Spalte für Farbe als int
            + COLUMN_LISTS_COLOR + " INTEGER NOT NULL, "
            + "FOREIGN KEY (" + COLUMN_LISTS_CATEGORY_ID + ") "
            + "REFERENCES " + TABLE_CATEGORY + "(" + COLUMN_CATEGORY_ID + ")"
            + ");";
    static final String SQL_DROP_lISTS = "DROP TABLE IF EXISTS " + TABLE_LISTS + ";";

    // create table_text
    static final String SQL_CREATE_TEXT = "CREATE TABLE " + TABLE_TEXT + "("
            + COLUMN_TEXT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            // Spalte für die list_id als int
            + COLUMN_TEXT_LIST_ID + " INTEGER NOT NULL, "
            // Spalte für Text als String
            + COLUMN_TEXT_TEXT + " TEXT NOT NULL, "
            // Spalte für Flag als int
            + COLUMN_TEXT_FLAG + " INTEGER NOT NULL, "
            // Spalte für Position als int
            + COLUMN_TEXT_POSITION + " INTEGER NOT NULL"
            + "," + " FOREIGN KEY (" + COLUMN_TEXT_LIST_ID + ") "
            + "REFERENCES " + TABLE_LISTS + "(" + COLUMN_LISTS_ID + ")"
            + ");";
    static final String SQL_DROP_TEXT = "DROP TABLE IF EXISTS " + TABLE_TEXT + ";";

    private static final String DB_NAME = "list.db";
    /**
     * SQLiteOpenHelper compares this value with the version stored in the file. A higher value
     * calls onUpgrade, which leaves the tables unchanged.
     */
    private static final int DB_VERS = 1;

    /**
     * Package-private, so only classes in this package can create the helper. Opening it does not
     * create the tables until a database is first requested.
     */
    ListDBHelper(Context ctx) {
        super(ctx, DB_NAME, null, DB_VERS);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Any exception is caught and discarded, so the statements after a failing one are skipped
        // without notice and onCreate still returns normally.
        try {
            // Alle Tabellen erzeugen
            db.execSQL(SQL_CREATE_CATEGORY);
            db.execSQL(SQL_CREATE_LISTS);
            db.execSQL(SQL_CREATE_TEXT);
        } catch (Exception ignored) {
        }
    }

    /**
     * Has an empty body, so a version change makes no schema changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
