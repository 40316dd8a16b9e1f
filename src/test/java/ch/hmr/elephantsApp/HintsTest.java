/*
 * Checks the paged hint dialogs: the full series started from Settings, the first-run series shown
 * by Home, and the series List shows after a row is edited. Each dialog is a Home_Hint that shows
 * its current page text in R.id.hint_text. The page helper reads that text, and click asserts that
 * a navigation button is visible before pressing it, so a hidden next, previous or finish button
 * fails the test. Tests find dialogs through ShadowDialog.getLatestDialog and prove a series is
 * not shown again with assertSame: when no new dialog was made, the latest is still the old one.
 */
package ch.hmr.elephantsApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ch.hmr.elephantsApp.DB.ListDataSource;
import ch.hmr.elephantsApp.Hints.Home_Hint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The paged hint dialogs, from Settings ("reset hints"), Home and List.
 */
@RunWith(RobolectricTestRunner.class)
public class HintsTest {
    // The hint text of each page layout, in the order the series run.
    private static final String[] HOME = {"Open the settings here.", "Tap this button to add a new list."};
    /**
     * The four List pages, shown once a row with text loses focus.
     */
    private static final String[] LIST = {"Tap the button to strike a row; drag it to move the row.",
            "End a row with ! !! !!! or ? to mark it.", "Clean removes struck rows.", "Long-press the list name to edit it."};
    /**
     * The four Home pages shown once at least one list exists.
     */
    private static final String[] HOME2 = {"Tap a list to open it; long-press it to edit or delete it.",
            "Long-press a category to edit or delete it.", "Turn on categories in the settings to sort your lists.",
            "Pick a color theme and a default list in the settings."};

    /**
     * Reads the text of the page the dialog shows now.
     */
    private static String page(Dialog hint) {
        return ((TextView) hint.findViewById(R.id.hint_text)).getText().toString();
    }

    /** Clicks a page button, which must be visible, and returns the page shown then. */
    private static String click(Dialog hint, int button) {
        View view = hint.findViewById(button);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        return page(hint);
    }

    @Test
    public void resetHintsInSettingsShowsTheWholeSeriesBothWays() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        settings.findViewById(R.id.settings_reset_hints).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof Home_Hint);
        assertTrue(hint.isShowing());

        // The Settings series runs HOME, then LIST, then HOME2, ten pages in all, so the three
        // arrays are joined in that order.
        String[] all = new String[HOME.length + LIST.length + HOME2.length];
        System.arraycopy(HOME, 0, all, 0, HOME.length);
        System.arraycopy(LIST, 0, all, HOME.length, LIST.length);
        System.arraycopy(HOME2, 0, all, HOME.length + LIST.length, HOME2.length);
        assertEquals(all[0], page(hint));
        // Forward through pages 1 to 9 with "next", which must be visible on each page before the
        // last.
        for (int i = 1; i < all.length; i++) {
            assertEquals(all[i], click(hint, R.id.new_btn_next));
        }
        // Back from index 8 to 0 with "previous", which must be visible on every page but the
        // first.
        for (int i = all.length - 2; i >= 0; i--) {
            assertEquals(all[i], click(hint, R.id.new_btn_prev));
        }
        // Forward again to the last page, where the finish button is expected to be visible.
        for (int i = 1; i < all.length; i++) {
            click(hint, R.id.new_btn_next);
        }
        click(hint, R.id.new_btn_next_finish);
        assertFalse(hint.isShowing());
    }

    @Test
    public void homeShowsItsFirstRunHintsOnce() {
        // With no lists, Home shows only the HOME series.
        Robolectric.buildActivity(ActivityHome.class).setup();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(HOME[0], page(hint));
        assertEquals(HOME[1], click(hint, R.id.new_btn_next));
        click(hint, R.id.new_btn_next_finish);
        assertFalse(hint.isShowing());
        // A second Home build makes no new dialog, so the series is shown only once.
        Robolectric.buildActivity(ActivityHome.class).setup();
        assertSame(hint, ShadowDialog.getLatestDialog());

        // A data source is opened here, and its categories are read so the defaults exist before
        // the list goes into category 1.
        ListDataSource db = new ListDataSource(RuntimeEnvironment.getApplication());
        db.open();
        db.getAllCategories();
        db.insertList(1, "Shop", 0);
        // Now that a list exists, Home shows the HOME2 series instead.
        Robolectric.buildActivity(ActivityHome.class).setup();
        hint = ShadowDialog.getLatestDialog();
        assertEquals(HOME2[0], page(hint));
        for (int i = 1; i < HOME2.length; i++) {
            assertEquals(HOME2[i], click(hint, R.id.new_btn_next));
        }
        click(hint, R.id.new_btn_next_finish);
        assertFalse(hint.isShowing());
        Robolectric.buildActivity(ActivityHome.class).setup();
        assertSame(hint, ShadowDialog.getLatestDialog());
    }

    @Test
    public void listShowsItsHintOnceARowWithTextLosesFocus() {
        Context context = RuntimeEnvironment.getApplication();
        ListDataSource db = new ListDataSource(context);
        db.open();
        db.getAllCategories();
        long list = db.insertList(1, "Shop", 0);
        Intent open = new Intent(context, ActivityList.class).putExtra("id", (int) list).putExtra("name", "Shop");
        EditText row = Robolectric.buildActivity(ActivityList.class, open).setup().get().findViewById(R.id.row_list_edittext);
        assertTrue(row.requestFocus());
        row.setText("Milk");
        // Losing focus with text in the row is what triggers the hint; idling lets a posted dialog
        // appear.
        row.clearFocus();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof Home_Hint);
        assertEquals(LIST[0], page(hint));
        for (int i = 1; i < LIST.length; i++) {
            assertEquals(LIST[i], click(hint, R.id.new_btn_next));
        }
        click(hint, R.id.new_btn_next_finish);
        assertFalse(hint.isShowing());

        // A second edit on a fresh list screen makes no new dialog.
        row = Robolectric.buildActivity(ActivityList.class, open).setup().get().findViewById(R.id.row_list_edittext);
        assertTrue(row.requestFocus());
        row.setText("Milk 2");
        row.clearFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(hint, ShadowDialog.getLatestDialog());
    }
}
