/*
 * Shows a themed splash screen for one second, then opens either the home screen or, when the user
 * has chosen a default list in the settings, that list directly. The target intent is built in
 * onCreate and kept in a field through the overridden setIntent and getIntent. A background thread
 * reads that field after its delay. onPause finishes the activity, so it does not stay behind the
 * screen it opened.
 */
package ch.hmr.elephantsApp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityBootscreen extends AppCompatActivity{

    //Colors
    private int themeColor;
    private int[] colors_akzent;
    private int[] colors_actionbar;

    //intent
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(R.layout.activity_bootscreen);



        RelativeLayout activity_bootscreen = findViewById(R.id.bootscreen_content);
        TextView list_bootscreen = findViewById(R.id.list_bootscreen);
        TextView list_bootscreen2 = findViewById(R.id.list_bootscreen2);


        SharedPreferences prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
        boolean defaultList = prefs.getBoolean("defaultList_checkbox", false);

        // Index into the theme color arrays; it must be below their length, or the array lookups
        // below throw.
        themeColor = prefs.getInt("defaultColor_int", 0);

        colors_akzent = getResources().getIntArray(R.array.color_themes_akzent);
        colors_actionbar = getResources().getIntArray(R.array.color_themes_actionBar);

        activity_bootscreen.setBackgroundColor(colors_actionbar[themeColor]);
        list_bootscreen.setTextColor(colors_akzent[themeColor]);
        list_bootscreen2.setTextColor(colors_akzent[themeColor]);


        // Passes the stored default list's id and name to ActivityList, with initial set to true
        // only on this startup path.
        if(defaultList) {
            setIntent(new Intent(ActivityBootscreen.this, ActivityList.class));
            Bundle b = new Bundle();
            b.putInt("id", prefs.getInt("defaultList_int", 0));
            b.putString("name", prefs.getString("defaultList_name", ""));
            b.putBoolean("initial", true);
            intent.putExtras(b);
        } else {
            setIntent(new Intent(ActivityBootscreen.this, ActivityHome.class));
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits one second off the main thread, then starts the stored intent unless the
                // activity is already finishing, for example after onPause.
                SystemClock.sleep(1000);
                if (!isFinishing()) startActivity(getIntent());
            }
        }).start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    /**
     * Returns the target built in onCreate instead of the intent that launched this activity.
     */
    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
