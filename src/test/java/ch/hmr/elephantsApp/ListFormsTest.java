/*
 * Opens the new-list, edit-list and edit-category forms with the intents the app uses, and drives
 * them like a user: typing a title, choosing spinner positions and pressing save. The fill helper
 * does these steps and idles the main looper around the save click, so selection callbacks and
 * posted work finish before the database and toasts are read. The "showCategories_checkbox"
 * preference decides whether the category spinner is used. showCategories writes it before a form
 * is built, since a form already built keeps its state. Blank input is expected to be refused with
 * a toast while the form stays open.
 */
package ch.hmr.elephantsApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import ch.hmr.elephantsApp.DB.ListDataSource;
import ch.hmr.elephantsApp.Model.List_category_item;
import ch.hmr.elephantsApp.Model.List_list_item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The new-list form, the edit-list form and the edit-category form, each opened as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFormsTest {
    /**
     * Application context used for intents, resources and preferences.
     */
    private Context context;
    /**
     * Data source used for seeding and for reading what the forms saved.
     */
    private ListDataSource db;

    @Before
    public void open() {
        context = RuntimeEnvironment.getApplication();
        db = new ListDataSource(context);
        db.open();
        // Seeds the two default categories, so category id 1 exists.
        db.getAllCategories();
    }

    /**
     * Writes the preference with commit, so it is on disk before the next activity is built.
     */
    private void showCategories(boolean show) {
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("showCategories_checkbox", show).commit();
    }

    /**
     * Passing 0 as spinnerId skips the spinner, for tests that only type a title.
     */
    private void fill(Activity activity, int titleId, String title, int spinnerId, int position, int saveId) {
        ((EditText) activity.findViewById(titleId)).setText(title);
        if (spinnerId != 0) {
            ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        }
        // Idling before the click lets the spinner's selection callback update the form before
        // save reads it.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(saveId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newListIsSavedUnderUncategorizedAndOpened() {
        // Theme 3 is stored first, so the colour spinner should be filled from
        // theme_3_colors_list.
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putInt("defaultColor_int", 3).commit();
        ActivityNew form = Robolectric.buildActivity(ActivityNew.class).setup().get();
        Spinner colors = form.findViewById(R.id.new_list_color);
        int[] themeColors = context.getResources().getIntArray(R.array.theme_3_colors_list);
        assertEquals(themeColors.length, colors.getAdapter().getCount());
        // The colour adapter holds the colour ints themselves, so item 2 equals the array's third
        // entry.
        assertEquals(themeColors[2], colors.getAdapter().getItem(2));
        assertEquals(2, ((Spinner) form.findViewById(R.id.new_list_categories)).getAdapter().getCount());

        // A whitespace title gives a toast, saves nothing, and keeps the form open.
        fill(form, R.id.new_list_title, "  ", 0, 0, R.id.new_btn_save);
        assertEquals("Enter a title", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getAllLists().isEmpty());
        assertFalse(form.isFinishing());

        // With categories off, the list goes to category 1, and the colour is stored as the
        // spinner position 2.
        fill(form, R.id.new_list_title, "Shop", R.id.new_list_color, 2, R.id.new_btn_save);
        List_list_item saved = db.getAllLists().get(0);
        assertEquals("Shop", saved.getName());
        assertEquals(1, saved.getCat_id());
        assertEquals(2, saved.getColor());
        // After saving, the form opens ActivityList with the new id and name, then finishes.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(ActivityList.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.getId(), next.getIntExtra("id", 0));
        assertEquals("Shop", next.getStringExtra("name"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void newListGoesUnderTheChosenOrANewCategory() {
        showCategories(true);
        long work = db.insertCategory("Work");
        ActivityNew form = Robolectric.buildActivity(ActivityNew.class).setup().get();
        // Sorted by name: "New category", "Uncategorized", "Work".
        SpinnerAdapter categories = ((Spinner) form.findViewById(R.id.new_list_categories)).getAdapter();
        // Two defaults plus "Work"; sorted by name, "Work" is third.
        assertEquals(3, categories.getCount());
        assertEquals("Work", ((List_category_item) categories.getItem(2)).getCategory());
        fill(form, R.id.new_list_title, "Tasks", R.id.new_list_categories, 2, R.id.new_btn_save);
        assertEquals(work, db.getAllLists().get(0).getCat_id());

        form = Robolectric.buildActivity(ActivityNew.class).setup().get();
        // Position 0 is "New category": it reveals the new-category field and blocks saving until
        // that field has a name.
        fill(form, R.id.new_list_title, "Trip", R.id.new_list_categories, 0, R.id.new_btn_save);
        assertEquals(View.VISIBLE, form.findViewById(R.id.new_list_new_category).getVisibility());
        assertEquals("Enter a category title or select one", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getAllLists().size());
        ((EditText) form.findViewById(R.id.new_list_new_category)).setText("Holiday");
        form.findViewById(R.id.new_btn_save).performClick();
        // The second list is stored under a new category named from the field.
        List_list_item trip = db.getAllLists().get(1);
        assertEquals("Trip", trip.getName());
        assertEquals("Holiday", db.getCategoryItem(trip.getCat_id()).getCategory());
        assertTrue(form.isFinishing());
    }

    @Test
    public void editedListShowsItsNewNameCategoryAndColour() {
        showCategories(true);
        long work = db.insertCategory("Work");
        // Colour index 1, which the edit form must preselect.
        long list = db.insertList(1, "Shop", 1);
        Intent intent = new Intent(context, ActivityListUpdate.class).putExtra("id", (int) list);
        ActivityController<ActivityListUpdate> controller = Robolectric.buildActivity(ActivityListUpdate.class, intent).setup();
        ActivityListUpdate form = controller.get();
        // Idling lets the form's preselection of its spinners settle before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shop", ((EditText) form.findViewById(R.id.new_list_title)).getText().toString());
        assertEquals(1, ((List_category_item) ((Spinner) form.findViewById(R.id.new_list_categories)).getSelectedItem()).getId());
        assertEquals(1, ((Spinner) form.findViewById(R.id.new_list_color)).getSelectedItemPosition());

        ((Spinner) form.findViewById(R.id.new_list_categories)).setSelection(2);
        ((Spinner) form.findViewById(R.id.new_list_color)).setSelection(3);
        ((EditText) form.findViewById(R.id.new_list_title)).setText("Market");
        // Away to Settings and back before saving: the edits stay.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.new_btn_save).performClick();
        List_list_item saved = db.getListItem(list);
        assertEquals("Market", saved.getName());
        // Position 2 in the name-sorted spinner is "Work".
        assertEquals(work, saved.getCat_id());
        assertEquals(3, saved.getColor());
        assertTrue(form.isFinishing());

        Intent open = new Intent(context, ActivityList.class).putExtra("id", (int) list);
        TextView title = Robolectric.buildActivity(ActivityList.class, open).setup().get().findViewById(R.id.list_list_title);
        assertEquals("Market", title.getText().toString());
        // No theme is stored, so the list title uses theme 0's colour array at the saved index 3.
        assertEquals(context.getResources().getIntArray(R.array.theme_0_colors_list)[3], title.getCurrentTextColor());
    }

    @Test
    public void editListGuardsItsInputsAndMovesIntoANewCategory() {
        long list = db.insertList(1, "Shop", 0);
        Intent intent = new Intent(context, ActivityListUpdate.class).putExtra("id", (int) list);
        ActivityListUpdate form = Robolectric.buildActivity(ActivityListUpdate.class, intent).setup().get();
        // "Show categories" was never written: off, as on Home and the new-list form.
        assertEquals(View.GONE, form.findViewById(R.id.new_list_categories).getVisibility());
        showCategories(true);
        // A new controller, built after the preference write, so this form uses the category
        // spinner.
        ActivityController<ActivityListUpdate> controller = Robolectric.buildActivity(ActivityListUpdate.class, intent).setup();
        form = controller.get();
        fill(form, R.id.new_list_title, " ", 0, 0, R.id.new_btn_save);
        assertEquals("Enter a title", ShadowToast.getTextOfLatestToast());
        // Choosing "New category" without naming it keeps the list where it was.
        fill(form, R.id.new_list_title, "Shop", R.id.new_list_categories, 0, R.id.new_btn_save);
        assertEquals(View.VISIBLE, form.findViewById(R.id.new_list_new_category).getVisibility());
        assertEquals("Enter a category title or select one", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(1, db.getListItem(list).getCat_id());

        ((EditText) form.findViewById(R.id.new_list_new_category)).setText("Food");
        // The field revealed by that choice must stay visible across the restart, together with
        // the text typed into it.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, form.findViewById(R.id.new_list_new_category).getVisibility());
        form.findViewById(R.id.new_btn_save).performClick();
        // Saving creates "Food" and moves the list into it.
        assertEquals("Food", db.getCategoryItem(db.getListItem(list).getCat_id()).getCategory());
        assertTrue(form.isFinishing());
    }

    @Test
    public void editCategoryRenamesItAndRefusesABlankName() {
        showCategories(true);
        long work = db.insertCategory("Work");
        db.insertList(work, "Tasks", 0);
        Intent intent = new Intent(context, ActivityCategoryUpdate.class).putExtra("id", (int) work);
        ActivityController<ActivityCategoryUpdate> controller = Robolectric.buildActivity(ActivityCategoryUpdate.class, intent).setup();
        ActivityCategoryUpdate form = controller.get();
        assertEquals("Work", ((EditText) form.findViewById(R.id.update_category_title)).getText().toString());

        // Back from Settings with another theme: both toolbar titles take its accent.
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putInt("defaultColor_int", 5).commit();
        // The new theme is stored while the form is away, so the restart and resume must apply it
        // again.
        controller.pause().stop().restart().start().resume();
        // Accent colour of theme 5, expected on both toolbar titles.
        int accent = context.getResources().getIntArray(R.array.color_themes_akzent)[5];
        assertEquals(accent, ((TextView) form.findViewById(R.id.toolbar_title)).getCurrentTextColor());
        assertEquals(accent, ((TextView) form.findViewById(R.id.toolbar_title2)).getCurrentTextColor());

        // A blank name gives a toast and leaves the stored name unchanged.
        fill(form, R.id.update_category_title, "  ", 0, 0, R.id.update_btn_save);
        assertEquals("Enter a category title", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals("Work", db.getCategoryItem(work).getCategory());

        fill(form, R.id.update_category_title, "Job", 0, 0, R.id.update_btn_save);
        assertTrue(form.isFinishing());
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // With categories shown, Home has one group: the renamed category that holds "Tasks".
        ExpandableListView groups = (ExpandableListView) ((LinearLayout) home.findViewById(R.id.home_content)).getChildAt(0);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals("Job", ((List_category_item) adapter.getGroup(0)).getCategory());
    }
}
