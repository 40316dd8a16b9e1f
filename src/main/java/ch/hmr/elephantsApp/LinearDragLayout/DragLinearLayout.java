package ch.hmr.elephantsApp.LinearDragLayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Vertical LinearLayout whose children can be reordered by dragging their handle. Pressing a
 * handle and moving past the touch slop starts the drag; a plain tap still clicks the handle. The
 * dragged child follows the finger and swaps places with a neighbour once its middle passes the
 * neighbour's middle.
 */
public class DragLinearLayout extends LinearLayout {

    public interface OnViewSwapListener {
        /**
         * Positions are the ones before the swap.
         */
        void onSwap(View firstView, int firstPosition, View secondView, int secondPosition);
    }

    public interface OnDragActionListener {
        void onDragStartAction();

        void onDragStopAction();
    }

    private OnViewSwapListener swapListener;
    private OnDragActionListener dragActionListener;
    private ScrollView containerScrollView;
    private final int touchSlop;

    private View pressedChild;      // child whose handle got the last ACTION_DOWN
    private View draggedChild;      // non-null while dragging
    private float downY;            // finger at ACTION_DOWN, in this layout's coordinates
    private float dragStartTop;     // top of the dragged child when the drag started
    private float visualTop;        // where the dragged child is drawn, following the finger

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnViewSwapListener(OnViewSwapListener listener) {
        swapListener = listener;
    }

    public void setOnDragActionListener(OnDragActionListener listener) {
        dragActionListener = listener;
    }

    public void setContainerScrollView(ScrollView scrollView) {
        containerScrollView = scrollView;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void addDragView(final View child, View dragHandle) {
        addView(child);
        dragHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    pressedChild = child;
                    // The scroll view would take the move before this layout could start a drag.
                    if (containerScrollView != null) containerScrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Not consumed, so the handle still gets its click.
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedChild = null;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggedChild == null && pressedChild != null && Math.abs(ev.getY() - downY) > touchSlop) {
                    startDrag(pressedChild);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressedChild = null;
                break;
        }
        return draggedChild != null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggedChild == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                followFinger(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        return true;
    }

    private void startDrag(View child) {
        draggedChild = child;
        dragStartTop = child.getTop();
        visualTop = dragStartTop;
        child.setTranslationZ(8 * getResources().getDisplayMetrics().density);
        // The listener may remove other children here.
        if (dragActionListener != null) dragActionListener.onDragStartAction();
    }

    private void followFinger(float y) {
        visualTop = dragStartTop + y - downY;
        float middle = visualTop + draggedChild.getHeight() / 2f;
        int index = indexOfChild(draggedChild);
        if (index + 1 < getChildCount() && middle > middleOf(getChildAt(index + 1))) {
            swap(index, index + 1);
        } else if (index > 0 && middle < middleOf(getChildAt(index - 1))) {
            swap(index, index - 1);
        }
        draggedChild.setTranslationY(visualTop - draggedChild.getTop());
        scrollNearEdges(y);
    }

    private float middleOf(View view) {
        return view.getTop() + view.getHeight() / 2f;
    }

    /**
     * Moves the neighbour to the other side of the dragged child, so the dragged child stays
     * attached and keeps the touch. The next layout puts both in their new slots.
     */
    private void swap(int draggedIndex, int neighbourIndex) {
        View neighbour = getChildAt(neighbourIndex);
        removeViewAt(neighbourIndex);
        addView(neighbour, draggedIndex);
        if (swapListener != null) swapListener.onSwap(draggedChild, draggedIndex, neighbour, neighbourIndex);
    }

    private void scrollNearEdges(float y) {
        if (containerScrollView == null) return;
        float inScroll = y - containerScrollView.getScrollY();
        int edge = draggedChild.getHeight();
        if (inScroll < edge) {
            containerScrollView.scrollBy(0, -edge / 4);
        } else if (inScroll > containerScrollView.getHeight() - edge) {
            containerScrollView.scrollBy(0, edge / 4);
        }
    }

    private void stopDrag() {
        // The child settles in its slot.
        draggedChild.setTranslationY(0);
        draggedChild.setTranslationZ(0);
        draggedChild = null;
        pressedChild = null;
        if (dragActionListener != null) dragActionListener.onDragStopAction();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (draggedChild != null) draggedChild.setTranslationY(visualTop - draggedChild.getTop());
    }
}
