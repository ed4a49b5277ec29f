/*
 * Custom frame view for one receiver button: it shows a title, an icon, an input status badge and
 * an optional overflow menu, and turns gestures into listener calls. Touches go through a
 * GestureDetectorCompat whose listener maps single tap, double tap and long press to the click
 * listener, to a package-local sync broadcast for signalization buttons, or to a toast when the
 * receiver is not live. drawableStateChanged recolors title and icon for the pressed state and
 * grays the title of a receiver that is not live. Long-click-triggered buttons recolor only while
 * a touch has just begun or after a long press, which holds the pressed colors for 500 ms.
 */
package pl.calrolor.remote.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GestureDetectorCompat;

import pl.calrolor.remote.R;
import pl.calrolor.remote.connection.model.PushStatusChangedModel.InputStatus;
import pl.calrolor.remote.data.model.ReceiverButtonHelper;
import pl.calrolor.remote.data.sql.models.ReceiverButton;
import pl.calrolor.remote.util.InfoUtil;

public class ReceiverButtonView extends FrameLayout implements View.OnClickListener {
    private ImageView icon;
    private TextView title;

    private ReceiverButton receiverButton;

    private GestureDetectorCompat gestureDetector;
    private IOnReceiverButtonClickListener listener;
    private IOnReceiverButtonMenuClickListener buttonMenuClickListener;
    /**
     * Set by onDown and cleared on show-press, tap and double tap; lets drawableStateChanged
     * recolor long-click buttons only while a touch has just begun.
     */
    private boolean isFromTouchEvent = false;
    /**
     * Set on the UI thread after a triggered long press; drawableStateChanged consumes it once and
     * schedules the reset to white.
     */
    private boolean forceChangeDrawableState = false;
    private int clickedTintColor;

    /**
     * status, signalizationButton and live are cached by setupAsSignalizationButton; live can also
     * be changed by setIsReceiverLive and decides both colors and whether taps reach the listener.
     */
    private InputStatus status;
    private boolean signalizationButton;
    private boolean live;

    private View inputStatusIcon;
    private View overflowMenu;

    public ReceiverButtonView(Context context) {
        super(context);
        init(context);
    }

    public ReceiverButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReceiverButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ReceiverButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Enum.valueOf throws IllegalArgumentException if the stored trigger string names no
     * ButtonTrigger constant; with no button bound the view counts as click-triggered.
     */
    private boolean isLongTrigger() {
        if (receiverButton != null)
            return ReceiverButtonHelper.ButtonTrigger.valueOf(receiverButton.getButtonTrigger()).equals(ReceiverButtonHelper.ButtonTrigger.LONG_CLICK);

        return false;
    }

    @Override
    protected void drawableStateChanged() {
        /* * isFromTouchEvent marks state changes that start with a touch on this view
         * * forceChangeDrawableState is set after a long click to force a redraw of the current state
         * * buttons that are not long-click triggered always update their colors
         */
        boolean isForceChangeState = forceChangeDrawableState && isLongTrigger();
        boolean isClickTriggerButton = !isLongTrigger();

        // Example: a long-click button with no touch under way and no pending force flag returns
        // here, so focus or other state changes keep its current colors; a click-triggered button
        // passes this check every time.
        if (!isFromTouchEvent && !isForceChangeState && !isClickTriggerButton)
            return;

        super.drawableStateChanged();
        boolean isClicked = false;

        // The view counts as pressed only if state_pressed is among the current drawable states;
        // other states such as focused are ignored.
        final int[] states = getDrawableState();
        final int statesSize = states.length;
        for (int i = 0; i < statesSize; i++) {
            final int state = states[i];
            if (state == android.R.attr.state_pressed)
                isClicked = true;
        }

        // icon is null until onFinishInflate has found the children, so state changes during
        // construction skip the recoloring.
        if (icon != null) {
            if (isLiveReceiver()) {
                title.setEnabled(true);
                title.setTextColor(isClicked ? clickedTintColor : Color.WHITE);
                Drawable drawable = icon.getDrawable();
                if (drawable != null)
                    setTint(drawable, isClicked ? clickedTintColor : Color.WHITE);
            } else {
                title.setEnabled(false);
                title.setTextColor(Color.parseColor("#878787"));
            }

            title.invalidate();
        }

        // Cleared before posting so the refreshDrawableState inside the delayed reset does not
        // schedule another reset.
        if (forceChangeDrawableState) {
            forceChangeDrawableState = false;
            // return to the unpressed look after a short delay
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing the background state drops the pressed look; the refresh then
                    // reruns drawableStateChanged with the force flag off, so a long-click button
                    // returns early there unless isFromTouchEvent is still set.
                    getBackground().setState(new int[]{});
                    title.setTextColor(Color.WHITE);
                    Drawable drawable = icon.getDrawable();
                    if (drawable != null)
                        setTint(drawable, Color.WHITE);

                    refreshDrawableState();
                }
            }, 500);
        }
    }

    /**
     * mutate makes the tint apply to this drawable instance instead of the constant state it
     * shares with other drawables loaded from the same resource.
     */
    public static Drawable setTint(Drawable drawable, int color) {
        final Drawable newDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(newDrawable, color);
        return newDrawable;
    }

    /**
     * Children are looked up only here, so the setters below need the view to come from a layout
     * containing these ids; the overflow icon starts hidden.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = findViewById(R.id.buttonTitle);
        icon = findViewById(R.id.buttonIcon);
        inputStatusIcon = findViewById(R.id.buttonInputStatusIcon);
        overflowMenu = findViewById(R.id.buttonOverflowIcon);
        hideMenuIconExplicit();
    }

    public void clearIcon() {
        icon.setImageDrawable(null);
        icon.setBackgroundDrawable(null);
    }

    /**
     * Resets the badge and icon for reuse; the title text and the listeners are kept.
     */
    public void clearView() {
        inputStatusIcon.setBackgroundDrawable(null);
        inputStatusIcon.setVisibility(GONE);
        clearIcon();
    }

    /**
     * Without a bound input the badge is hidden whatever status is; otherwise status picks the
     * drawable and isReceiverLive picks the colored or gray variant. status must not be null here,
     * since switching on a null enum throws NullPointerException.
     */
    public void setInputActivated(InputStatus status, boolean isReceiverLive, boolean hasInputStatusBound) {
        if (!hasInputStatusBound) {
            inputStatusIcon.setVisibility(GONE);
        } else {
            inputStatusIcon.setVisibility(VISIBLE);
            switch (status) {
                case ACTIVE:
                    inputStatusIcon.setBackgroundResource(isReceiverLive ? R.drawable.triggered : R.drawable.triggered_gray);
                    break;
                case INACTIVE:
                    inputStatusIcon.setBackgroundResource(isReceiverLive ? R.drawable.not_triggered : R.drawable.not_triggered_gray);
                    break;
                case UNKNOWN:
                    inputStatusIcon.setBackgroundResource(isReceiverLive ? R.drawable.unknown : R.drawable.unknown_gray);
                    break;
            }
        }
    }

    /**
     * Same mapping as setInputActivated but returned as a resource id; any status other than
     * ACTIVE or INACTIVE falls through to the unknown icon.
     */
    public int getStatusIcon(InputStatus status, boolean isReceiverLive) {
        switch (status) {
            case ACTIVE:
                return isReceiverLive ? R.drawable.triggered : R.drawable.triggered_gray;
            case INACTIVE:
                return isReceiverLive ? R.drawable.not_triggered : R.drawable.not_triggered_gray;
            case UNKNOWN:
            default:
                return isReceiverLive ? R.drawable.unknown : R.drawable.unknown_gray;
        }
    }

    public void hideMenuIconExplicit() {
        if (overflowMenu != null)
            overflowMenu.setVisibility(GONE);
    }

    public void showMenuIconExplicit() {
        if (overflowMenu != null) {
            overflowMenu.setVisibility(VISIBLE);
            // The click listener is attached only when the icon is shown, and onClick reacts to
            // this icon's id alone.
            overflowMenu.setOnClickListener(this);
        }
    }

    private void init(final Context context) {
        // Long press stays enabled so onLongPress fires; the detector confirms a single tap only
        // after the double-tap timeout has passed.
        gestureDetector = new GestureDetectorCompat(context, new ReceiverButtonGestureListener());
        gestureDetector.setIsLongpressEnabled(true);
        clickedTintColor = ContextCompat.getColor(getContext(), R.color.clicked_button_text_icon_tint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs only for its side effects; the detector's result is returned, and since
        // onDown returns true the view receives the rest of every gesture.
        super.onTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }

    public void setTitle(String title_str) {
        title.setText(title_str);
        title.setVisibility(VISIBLE);
    }

    public void setIconResId(int iconResId) {
        icon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconResId));
        icon.setVisibility(VISIBLE);
    }

    /**
     * Must be set before any tap, because the gesture handlers dereference receiverButton without
     * a null check.
     */
    public void setReceiverButton(ReceiverButton receiverButton) {
        this.receiverButton = receiverButton;
    }

    public ReceiverButton getReceiverButton() {
        return receiverButton;
    }

    public void setButtonMenuClickListener(IOnReceiverButtonMenuClickListener buttonMenuClickListener) {
        this.buttonMenuClickListener = buttonMenuClickListener;
    }

    public void setListener(IOnReceiverButtonClickListener listener) {
        this.listener = listener;
    }

    public InputStatus getStatus() {
        return status;
    }

    public boolean isSignalizationButton() {
        return signalizationButton;
    }

    public boolean isLive() {
        return live;
    }

    public void setIsReceiverLive(boolean isLive) {
        live = isLive;
    }

    /**
     * Re-enables the view first so a reused view does not stay disabled. A signalization button
     * with a bound status shows it in the main icon instead of the badge, and one without a bound
     * status is disabled and dimmed to half alpha; alpha is not restored in this method.
     */
    public void setupAsSignalizationButton(boolean isSignalizationButton, InputStatus status, boolean isLive, boolean isStatusBinded) {
        setEnabled(true);

        this.status = status;
        this.signalizationButton = isSignalizationButton;
        this.live = isLive;

        if (isSignalizationButton) {
            inputStatusIcon.setVisibility(GONE);

            if (isStatusBinded) {
                icon.setVisibility(VISIBLE);
                switch (status) {
                    case ACTIVE:
                        icon.setBackgroundResource(isLive ? R.drawable.triggered : R.drawable.triggered_gray);
                        break;
                    case INACTIVE:
                        icon.setBackgroundResource(isLive ? R.drawable.not_triggered : R.drawable.not_triggered_gray);
                        break;
                    case UNKNOWN:
                        icon.setBackgroundResource(isLive ? R.drawable.unknown : R.drawable.unknown_gray);
                        break;
                }
            } else {
                setEnabled(false);
                setAlpha(0.5f);
            }
        } else {
            // setInputActivated later picks the badge drawable or hides it again.
            inputStatusIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the overflow icon registers this view as its click listener, so no other id is
        // expected.
        if (v.getId() == R.id.buttonOverflowIcon) {
            if (buttonMenuClickListener != null)
                buttonMenuClickListener.onReceiverButtonMenuClick(this, v, receiverButton, receiverButton.getReceiverQr());
        }
    }

    private boolean isLiveReceiver() {
        return live;
    }

    /**
     * Each tap type sends the sync broadcast for signalization buttons, calls the matching
     * listener method for a live receiver and shows a toast otherwise; nothing at all happens
     * while no listener is set, signalization buttons included.
     */
    private class ReceiverButtonGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here is required for the detector to report the taps and the long
            // press that follow.
            isFromTouchEvent = true;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // After clearing, state changes that follow the tap no longer pass the long-trigger
            // gate in drawableStateChanged.
            isFromTouchEvent = false;
            if (listener != null) {
                if (receiverButton.isSignalizationButton()) {
                    Context context = getContext();
                    // setPackage limits delivery of the broadcast to receivers inside this app.
                    Intent intent = new Intent("pl.calrolor.vremote.sync_action");
                    intent.setPackage(context.getPackageName());
                    getContext().sendBroadcast(intent);
                } else {
                    if (isLiveReceiver())
                        listener.onReceiverButtonClick(receiverButton, receiverButton.getReceiverQr());
                    else
                        showInactiveReceiverToast();
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            isFromTouchEvent = false;
            if (listener != null) {
                if (receiverButton.isSignalizationButton()) {
                    Context context = getContext();
                    Intent intent = new Intent("pl.calrolor.vremote.sync_action");
                    intent.setPackage(context.getPackageName());
                    getContext().sendBroadcast(intent);
                } else {
                    if (isLiveReceiver())
                        listener.onReceiverButtonDoubleClick(receiverButton, receiverButton.getReceiverQr());
                    else
                        showInactiveReceiverToast();
                }
            }
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Becomes true only when the listener was called for a live receiver, so the pressed
            // hold is skipped for toasts and broadcasts.
            boolean isTriggered = false;
            if (listener != null) {
                if (receiverButton.isSignalizationButton()) {
                    Context context = getContext();
                    Intent intent = new Intent("pl.calrolor.vremote.sync_action");
                    intent.setPackage(context.getPackageName());
                    getContext().sendBroadcast(intent);
                } else {
                    if (isLiveReceiver()) {
                        listener.onReceiverButtonLongClick(receiverButton, receiverButton.getReceiverQr());
                        isTriggered = true;
                    } else
                        showInactiveReceiverToast();
                }
            }

            if (isTriggered) {
                // show the pressed look after a long click and force a state redraw
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Set inside the posted runnable on the UI thread so the refresh below
                        // sees it; drawableStateChanged then schedules the 500 ms reset.
                        forceChangeDrawableState = true;
                        Drawable drawable = icon.getDrawable();
                        if (drawable != null)
                            setTint(drawable, clickedTintColor);
                        title.setTextColor(clickedTintColor);
                        refreshDrawableState();
                    }
                });
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            // onShowPress fires when a press is held briefly without moving; clearing here means a
            // held long-click button stops recoloring until a long press forces it.
            isFromTouchEvent = false;
            super.onShowPress(e);
        }

        private void showInactiveReceiverToast() {
            InfoUtil.showToast(getContext(), R.string.inactive_receiver);
        }
    }

    /**
     * Implemented by the owner of the overflow menu; receives this view, the clicked overflow icon
     * as anchor, and the button with its receiver QR string.
     */
    public interface IOnReceiverButtonMenuClickListener {
        void onReceiverButtonMenuClick(ReceiverButtonView receiverButtonView, View anchor, ReceiverButton receiverButton, String receiverQR);
    }
}
