/*
 * A click listener that closes the soft keyboard in the given activity, using the window token of
 * whichever view currently has focus.
 */
package ch.hmr.elephantsApp.ClickListentener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

public class HideKeyboardListener implements View.OnClickListener {

    private Activity _activity;

    public HideKeyboardListener(@NonNull Activity activity) {
        this._activity = activity;
    }

    @Override
    public void onClick(@NonNull View v) {
        InputMethodManager imm = (InputMethodManager) _activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // With no focused view there is no window token to pass, so nothing is hidden.
        if (imm != null && _activity != null && _activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(_activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
