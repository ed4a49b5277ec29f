/*
 * RecyclerView that tracks whether a touch is in progress and can defer one action until that
 * touch ends. A caller checks isDuringDown and can register an OnUpEventListener, which is run
 * once and then dropped.
 */
package pl.calrolor.remote.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RealReceiversRecyclerView extends RecyclerView {

    private boolean isDuringDown;
    private OnUpEventListener onUpEventListener;

    public interface OnUpEventListener {
        void onUpEvent();
    }

    public RealReceiversRecyclerView(Context context) {
        super(context);
    }

    public RealReceiversRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealReceiversRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and move set the flag, up and cancel clear it, and any other action keeps its
        // current value.
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                || ev.getAction() == MotionEvent.ACTION_MOVE)
            isDuringDown = true;
        else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL)
            isDuringDown = false;

        // the listener fires once, on the first event after the touch ended
        if (onUpEventListener != null && !isDuringDown) {
            // Because the flag is updated before this check, the up or cancel that ends the touch
            // fires the listener itself, while a fresh down never does.
            onUpEventListener.onUpEvent();
            onUpEventListener = null;
        }

        return super.dispatchTouchEvent(ev);
    }

    public boolean isDuringDown() {
        return isDuringDown;
    }

    public void setOnUpEventListener(OnUpEventListener onUpEventListener) {
        this.onUpEventListener = onUpEventListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing both on detach stops a pending listener from running after the view is attached
        // again.
        isDuringDown = false;
        onUpEventListener = null;
        super.onDetachedFromWindow();
    }
}
