/*
 * A Robolectric test seeds the database with one list and one category, then launches each of five
 * screens in turn with an intent that carries an id and a name. Before each launch it stores a
 * theme index in the "Settings" preferences. It then checks that the settings item in the toolbar
 * menu draws in exactly the accent colour for that index. Finally it triggers the item and checks
 * that the next activity started is the settings screen.
 */
package ch.hmr.elephantsApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import ch.hmr.elephantsApp.DB.ListDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/**
 * Settings from the options menu of every screen, its icon drawn in the theme's accent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionsMenuTest {

    /** The colour of the icon's opaque pixels as drawn, or 0 if they differ or there are none. */
    private int drawnColour(Drawable icon) {
        // The icon needs a positive intrinsic size, because createBitmap throws on a zero or
        // negative width or height.
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only fully opaque pixels count, so anti-aliased edges with partial alpha add no
                // extra colours.
                if (Color.alpha(bitmap.getPixel(x, y)) == 255) colours.add(bitmap.getPixel(x, y));
            }
        }
        // Two or more opaque colours, or none, give 0, which fails the assertion unless that
        // accent is itself 0.
        return colours.size() == 1 ? colours.iterator().next() : 0;
    }

    @Test
    public void everyScreenOpensSettingsWithATintedIcon() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        ListDataSource db = new ListDataSource(context);
        db.open();
        db.getAllCategories();
        // The returned row id, cast to int, is the "id" extra for every screen except the category
        // screen.
        int list = (int) db.insertList(1, "Shop", 0);
        int category = (int) db.insertCategory("Work");
        int[] accents = context.getResources().getIntArray(R.array.color_themes_akzent);

        Class<?>[] screens = {ActivityHome.class, ActivityList.class, ActivityNew.class,
                ActivityListUpdate.class, ActivityCategoryUpdate.class};
        int[] toolbars = {R.id.toolbar_home, R.id.toolbar_list, R.id.toolbar_new,
                R.id.toolbar_list_update, R.id.toolbar_cat_update};
        for (int i = 0; i < screens.length; i++) {
            // Each screen gets another theme, so a tint left by the screen before does not count.
            prefs.edit().putInt("defaultColor_int", (i + 2) % 6).commit();
            Intent intent = new Intent(context, screens[i])
                    .putExtra("id", screens[i] == ActivityCategoryUpdate.class ? category : list).putExtra("name", "Shop");
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            // Tasks posted to the main looper during setup run here, before the menu is read.
            shadowOf(Looper.getMainLooper()).idle();

            Menu menu = ((Toolbar) screen.findViewById(toolbars[i])).getMenu();
            // The screen's name labels a failure, and the expected accent uses the same index that
            // was stored in the preferences.
            assertEquals(screens[i].getSimpleName(), accents[(i + 2) % 6], drawnColour(menu.findItem(R.id.opt_settings).getIcon()));

            // This triggers the item as a tap would, and the shadow records the intent that the
            // screen starts.
            menu.performIdentifierAction(R.id.opt_settings, 0);
            assertEquals(ActivitySettings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
