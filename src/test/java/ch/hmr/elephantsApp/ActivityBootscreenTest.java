/*
 * Robolectric tests of app start. Each test writes the Settings preferences, starts the boot
 * screen from the package's launcher intent and checks the screen's background against the theme
 * colour. It then waits for the activity the boot screen starts. With no default list set, Home is
 * expected. With a default list set, the list screen is expected, and it must receive that list's
 * id, its name and the initial flag.
 */
package ch.hmr.elephantsApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start: the launcher intent opens the boot screen, which opens Home or the default list.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityBootscreenTest {

    /**
     * Uses the real launcher intent, so the manifest's launcher entry is exercised as well, and
     * returns the first intent the boot screen starts.
     */
    private Intent launch(Context context) {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launcher);
        ActivityBootscreen boot = Robolectric.buildActivity(ActivityBootscreen.class, launcher).setup().get();

        // The theme index falls back to 0 when unset. The Home test stores 3, so entry 3 of the
        // action bar colour array must be the background colour.
        int theme = context.getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("defaultColor_int", 0);
        int actionBar = context.getResources().getIntArray(R.array.color_themes_actionBar)[theme];
        assertEquals(actionBar, ((ColorDrawable) boot.findViewById(R.id.bootscreen_content).getBackground()).getColor());

        ShadowActivity shadow = shadowOf(boot);
        // The next activity may not be started during setup, so the code polls every 50 ms for up
        // to 5 seconds instead of reading it only once.
        long until = System.currentTimeMillis() + 5000;
        Intent next;
        while ((next = shadow.getNextStartedActivity()) == null && System.currentTimeMillis() < until) {
            SystemClock.sleep(50);
        }
        assertNotNull("nothing started after the boot screen", next);
        return next;
    }

    @Test
    public void launcherOpensHome() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putInt("defaultColor_int", 3).commit();
        Intent next = launch(context);
        assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherOpensTheDefaultList() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
                .putBoolean("defaultList_checkbox", true).putInt("defaultList_int", 7)
                .putString("defaultList_name", "Shop").commit();
        Intent next = launch(context);
        assertEquals(ActivityList.class.getName(), next.getComponent().getClassName());
        // The list id is read as an int extra with 0 as the fallback, so a missing extra would
        // fail this check rather than pass.
        assertEquals(7, next.getIntExtra("id", 0));
        assertEquals("Shop", next.getStringExtra("name"));
        assertTrue(next.getBooleanExtra("initial", false));
    }
}
