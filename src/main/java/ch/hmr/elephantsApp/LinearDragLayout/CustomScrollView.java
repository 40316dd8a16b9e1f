package ch.hmr.elephantsApp.LinearDragLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view around the list rows. While a row is dragged, DragLinearLayout keeps the touch
 * for itself through requestDisallowInterceptTouchEvent, and scrolls this view near its edges.
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
