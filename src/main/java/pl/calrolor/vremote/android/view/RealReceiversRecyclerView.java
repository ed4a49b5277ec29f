/*
 * Works out from the raw touch stream whether a finger is down on the list. Callers can park a
 * listener that fires on the first event dispatched with no gesture in progress; it is then
 * dropped.
 */
package pl.calrolor.vremote.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that notifies a one-shot listener once the current touch gesture has ended.
 */
public class RealReceiversRecyclerView extends RecyclerView {
    private boolean isDuringDown;
    private OnUpEventListener onUpEventListener;

    public RealReceiversRecyclerView(final Context context) {
        super(context);
    }

    public RealReceiversRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public RealReceiversRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            isDuringDown = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isDuringDown = false;
        }

        // Checked after the flag update, so the UP or CANCEL that ends a gesture fires the
        // listener in the same call. The listener is cleared before super runs, so it fires only
        // once.
        if (onUpEventListener != null && !isDuringDown) {
            onUpEventListener.onUpEvent();
            onUpEventListener = null;
        }

        return super.dispatchTouchEvent(event);
    }

    public boolean isDuringDown() {
        return isDuringDown;
    }

    public void setOnUpEventListener(final OnUpEventListener onUpEventListener) {
        this.onUpEventListener = onUpEventListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing both here means a listener set before detaching never fires after the view is
        // attached again.
        isDuringDown = false;
        onUpEventListener = null;
        super.onDetachedFromWindow();
    }

    public interface OnUpEventListener {
        void onUpEvent();
    }
}
