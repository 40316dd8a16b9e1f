package ch.hmr.elephantsApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import ch.hmr.elephantsApp.DB.ListDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Settings from the options menu of every screen, its icon tinted with the theme's accent.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

    @Test
    public void everyScreenOpensSettingsWithATintedIcon() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        ListDataSource db = new ListDataSource(context);
        db.open();
        db.getAllCategories();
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
            shadowOf(Looper.getMainLooper()).idle();

            Menu menu = ((Toolbar) screen.findViewById(toolbars[i])).getMenu();
            Object tint = ReflectionHelpers.getField(menu.findItem(R.id.opt_settings).getIcon().getConstantState(), "mTint");
            assertEquals(screens[i].getSimpleName(), accents[(i + 2) % 6], ((ColorStateList) tint).getDefaultColor());

            menu.performIdentifierAction(R.id.opt_settings, 0);
            assertEquals(ActivitySettings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
