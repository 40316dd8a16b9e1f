/*
 * Robolectric tests of the list screen. Before each test, a list named Shop with colour 2 gets
 * three rows saved with positions out of order, and the listHint setting is stored as false. open
 * starts ActivityList with the list's id and name, then idles the looper. The tests drive the rows
 * through their EditTexts, row buttons and raw touch events. They then check both the rows on
 * screen, through rowTexts, and what pausing and stopping saved to the database, through
 * savedTexts.
 */
package ch.hmr.elephantsApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;


import ch.hmr.elephantsApp.DB.ListDataSource;
import ch.hmr.elephantsApp.Model.List_text_item;

import org.junit.After;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityListTest {
    private Context context;
    private SharedPreferences prefs;
    private ListDataSource db;
    private long listId;

    @Before
    public void saveList() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Stored before any activity starts, so every test opens the screen with listHint off.
        prefs.edit().putBoolean("listHint", false).commit();
        db = new ListDataSource(context);
        db.open();
        listId = db.insertList(1, "Shop", 2);
        List<List_text_item> rows = new ArrayList<>();
        // The rows are passed in as second, first, third with positions 1, 0 and 2 and negative
        // ids. The screen must sort them by position to show first, second, third.
        rows.add(new List_text_item(-1, listId, "second", 0, 1));
        rows.add(new List_text_item(-2, listId, "first", 0, 0));
        rows.add(new List_text_item(-3, listId, "third", 0, 2));
        db.updateListe(rows, new ArrayList<Long>(), listId);
    }

    private ActivityController<ActivityList> open() {
        Intent intent = new Intent(context, ActivityList.class);
        // The id is passed as an int extra, so the list id must fit in an int.
        intent.putExtra("id", (int) listId);
        intent.putExtra("name", "Shop");
        ActivityController<ActivityList> controller = Robolectric.buildActivity(ActivityList.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @After
    public void close() {
        db.close();
    }

    /**
     * Reads the EditText of every row in the container, the trailing blank row included. Three
     * saved rows therefore give four strings.
     */
    private List<String> rowTexts(ActivityList activity) {
        ViewGroup rows = activity.findViewById(R.id.list_container);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((EditText) rows.getChildAt(i).findViewById(R.id.row_list_edittext)).getText().toString());
        }
        return texts;
    }

    private List<String> savedTexts() {
        List<String> saved = new ArrayList<>();
        for (List_text_item item : db.getAllTexts(listId)) saved.add(item.getText());
        return saved;
    }

    @Test
    public void opensWithTitleInItsColourAndRowsInStoredOrder() {
        ActivityList activity = open().get();
        TextView title = activity.findViewById(R.id.list_list_title);
        assertEquals("Shop", title.getText().toString());
        // No theme is set, so the title colour is entry 2 of the theme 0 list colours, matching
        // the colour passed to insertList.
        assertEquals(context.getResources().getIntArray(R.array.theme_0_colors_list)[2], title.getCurrentTextColor());
        // The empty string at the end is the blank row the screen keeps after the last saved row.
        assertEquals(List.of("first", "second", "third", ""), rowTexts(activity));
    }

    private EditText row(ActivityList activity, int index) {
        ViewGroup rows = activity.findViewById(R.id.list_container);
        return rows.getChildAt(index).findViewById(R.id.row_list_edittext);
    }

    /**
     * Moving focus is what adds and drops rows, and that work is posted, so the looper is idled
     * after each request.
     */
    private void focus(EditText editText) {
        editText.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editingRowsAddsBlankRowsDropsEmptyOnesAndSavesOnPause() {
        ActivityController<ActivityList> controller = open();
        ActivityList activity = controller.get();

        // Focusing the blank row adds another blank row below it.
        focus(row(activity, 3));
        assertEquals(List.of("first", "second", "third", "", ""), rowTexts(activity));
        row(activity, 3).setText("milk");
        focus(row(activity, 4));

        // A row holding only a space counts as empty. Focusing it and then moving away removes it,
        // so "second" disappears.
        row(activity, 1).setText(" ");
        focus(row(activity, 1));
        focus(row(activity, 0));
        assertEquals(List.of("first", "third", "milk", ""), rowTexts(activity));

        // Pausing and stopping saves the rows without the blank one. Opening the list again shows
        // them with a fresh blank row.
        controller.pause().stop();
        assertEquals(List.of("first", "third", "milk"), savedTexts());
        assertEquals(List.of("first", "third", "milk", ""), rowTexts(open().get()));
    }

    @Test
    public void rowsTypedAfterDroppedRowsAreSavedInTheScreensOrder() {
        ActivityController<ActivityList> controller = open();
        ActivityList activity = controller.get();
        // Each pass empties row 0 and then moves focus away, which drops it: first "first", then
        // "second". That leaves "third" and the blank row.
        for (int dropped = 0; dropped < 2; dropped++) {
            row(activity, 0).setText("");
            focus(row(activity, 0));
            focus(row(activity, 1));
        }
        // Focusing the blank row at index 1 adds a blank row at index 2. "milk" and "eggs" are
        // typed into those two rows, and moving focus away from eggs adds the next blank row.
        focus(row(activity, 1));
        row(activity, 1).setText("milk");
        focus(row(activity, 2));
        row(activity, 2).setText("eggs");
        focus(row(activity, 0));
        assertEquals(List.of("third", "milk", "eggs", ""), rowTexts(activity));

        controller.pause().stop();
        // The saved order follows the screen, even though these rows were added after other rows
        // had been removed.
        assertEquals(List.of("third", "milk", "eggs"), savedTexts());
    }

    @Test
    public void rowsStopAtTenWithAToast() {
        List<List_text_item> more = new ArrayList<>();
        // Adds six rows with positions 3 to 8. With the three saved in setup that makes nine, and
        // the blank row brings the screen to ten.
        for (int i = 3; i < 9; i++) more.add(new List_text_item(-1 - i, listId, "row " + i, 0, i));
        db.updateListe(more, new ArrayList<Long>(), listId);
        ActivityList activity = open().get();
        assertEquals(10, rowTexts(activity).size());

        // Focusing the tenth row, which is blank, would normally add an eleventh. Instead a toast
        // is shown and the count stays at 10.
        focus(row(activity, 9));
        assertEquals(10, rowTexts(activity).size());
        assertEquals("Get FULL version to add more rows", ShadowToast.getTextOfLatestToast());
    }

    /**
     * row_list_button is the strike button, and in the drag tests it is also the drag handle.
     */
    private ImageButton button(ActivityList activity, int index) {
        ViewGroup rows = activity.findViewById(R.id.list_container);
        return rows.getChildAt(index).findViewById(R.id.row_list_button);
    }

    @Test
    public void rowButtonStrikesAndUnstrikesAndTheStateIsSaved() {
        ActivityController<ActivityList> controller = open();
        ActivityList activity = controller.get();
        button(activity, 0).performClick();
        EditText first = row(activity, 0);
        // A struck row gets the strike-through paint flag and the strike colour. A second click
        // clears both.
        assertTrue((first.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(context.getColor(R.color.strike_through_text), first.getCurrentTextColor());

        button(activity, 0).performClick();
        assertEquals(0, first.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(context.getColor(R.color.normal_text), first.getCurrentTextColor());

        button(activity, 1).performClick();
        controller.pause().stop();
        // The second row's flag is saved as 1, and it is shown struck again after reopening.
        assertEquals(1, db.getAllTexts(listId).get(1).getFlag());
        EditText second = row(open().get(), 1);
        assertTrue((second.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void cleanRemovesStruckRowsAfterTheDialogUnlessTurnedOff() {
        ActivityController<ActivityList> controller = open();
        ActivityList activity = controller.get();
        View clean = activity.findViewById(R.id.list_btn_clean);
        clean.performClick();
        // With no struck row, the clean button only shows a toast.
        assertEquals("Nothing to clean", ShadowToast.getTextOfLatestToast());

        button(activity, 1).performClick();
        clean.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Cancel leaves every row in place.
        assertEquals(List.of("first", "second", "third", ""), rowTexts(activity));

        clean.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.hint_checkbox)).setChecked(true);
        dialog.findViewById(R.id.btn_clean).performClick();
        assertEquals(List.of("first", "third", ""), rowTexts(activity));

        button(activity, 0).performClick();
        clean.performClick();
        // The third clean runs without showing a dialog and removes "first" at once.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("third", ""), rowTexts(activity));

        controller.pause().stop();
        // Only "third" remains saved. The blank row is never stored.
        assertEquals(1, db.getAllTexts(listId).size());
    }

    @Test
    public void trailingMarksSetTheAccent() {
        ActivityList activity = open().get();
        EditText row = row(activity, 0);
        // Trailing marks set the colour and style. "!" gives accent 0, "!!" gives accent 1, "!!!"
        // gives accent 1 in bold, "?" gives the question colour, and no mark gives the default
        // colour in normal style.
        row.setText("Buy milk!");
        assertEquals(context.getColor(R.color.text_aczent_0), row.getCurrentTextColor());
        row.setText("Buy milk!!");
        assertEquals(context.getColor(R.color.text_aczent_1), row.getCurrentTextColor());
        assertEquals(Typeface.NORMAL, row.getTypeface().getStyle());
        row.setText("Go!!!");
        assertEquals(context.getColor(R.color.text_aczent_1), row.getCurrentTextColor());
        assertEquals(Typeface.BOLD, row.getTypeface().getStyle());
        row.setText("ok?");
        assertEquals(context.getColor(R.color.text_aczent_question), row.getCurrentTextColor());
        row.setText("plain");
        assertEquals(context.getColor(R.color.text_aczent_default), row.getCurrentTextColor());
        assertEquals(Typeface.NORMAL, row.getTypeface().getStyle());
    }

    @Test
    public void linkButtonsOpenBrowserDiallerAndMailOnlyWithTheSetting() {
        prefs.edit().putBoolean("showLinks_checkbox", true).commit();
        ActivityList activity = open().get();
        ViewGroup rows = activity.findViewById(R.id.list_container);

        // An address that starts with www and has no scheme is opened with https added, and its
        // letter case is kept.
        row(activity, 0).setText("see www.Example.com/Path");
        rows.getChildAt(0).findViewById(R.id.row_list_button_link).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.Example.com/Path", web.getDataString());

        row(activity, 1).setText("call +41 79 123 45 67");
        rows.getChildAt(1).findViewById(R.id.row_list_button_call).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes to the dialler exactly as written, spaces included.
        assertEquals("tel:+41 79 123 45 67", dial.getDataString());

        row(activity, 2).setText("write to anna@example.org");
        rows.getChildAt(2).findViewById(R.id.row_list_button_mail).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:anna@example.org", mail.getDataString());

        // A long press on the title opens ActivityListUpdate for this list.
        activity.findViewById(R.id.list_list_title).performLongClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityListUpdate.class.getName(), edit.getComponent().getClassName());
        assertEquals((int) listId, edit.getIntExtra("id", 0));

        // With showLinks off, the link button stays gone even when the row contains an address.
        prefs.edit().putBoolean("showLinks_checkbox", false).commit();
        activity = open().get();
        row(activity, 0).setText("see www.example.com");
        ViewGroup offRows = activity.findViewById(R.id.list_container);
        assertEquals(View.GONE, offRows.getChildAt(0).findViewById(R.id.row_list_button_link).getVisibility());
    }

    /**
     * Sends a single-pointer event through the whole view tree from the decor view, as a real
     * finger would, then idles the looper.
     */
    private void touch(ActivityList activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void draggingTheRowButtonReordersAndTheOrderIsSaved() {
        ActivityController<ActivityList> controller = open();
        ActivityList activity = controller.get();
        ImageButton handle = button(activity, 0);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        float x = at[0] + handle.getWidth() / 2f;
        float y = at[1] + handle.getHeight() / 2f;
        // The row height sets the step size, so the moves are independent of screen density.
        int rowHeight = ((View) handle.getParent()).getHeight();

        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        // Six moves of a quarter row each end 1.5 rows below the start. The drag starts on the
        // first move past the touch slop. With equal row heights the dragged row's middle ends at
        // 2 rows below its starting top. That is past second's middle at 1.5 rows but short of
        // third's at 2.5 rows, so only first and second swap.
        for (int step = 1; step <= 6; step++) touch(activity, MotionEvent.ACTION_MOVE, x, y + step * rowHeight / 4f);
        touch(activity, MotionEvent.ACTION_UP, x, y + 1.5f * rowHeight);
        assertEquals(List.of("second", "first", "third", ""), rowTexts(activity));

        controller.pause().stop();
        assertEquals(List.of("second", "first", "third"), savedTexts());
    }

    @Test
    public void aTapOnTheDragHandleStillStrikes() {
        ActivityList activity = open().get();
        ImageButton handle = button(activity, 0);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        // A down and an up at the same point never pass the touch slop. No drag starts, and the
        // handle's click strikes the row.
        touch(activity, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2);
        touch(activity, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2);
        assertTrue((row(activity, 0).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }
}
