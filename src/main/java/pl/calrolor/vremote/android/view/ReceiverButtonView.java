/*
 * Custom FrameLayout for one receiver button: a title, an icon, an optional input-status badge and
 * an overflow menu. Touches go to a gesture detector. Its listener turns single tap, double tap
 * and long press into listener calls, into a sync broadcast for signalization buttons, or into a
 * toast when the receiver is not live. drawableStateChanged paints title and icon white, or with
 * the pressed tint. For long-trigger buttons it redraws only while a touch flag or the
 * forced-flash flag is set. Child views are found in onFinishInflate, so setters that touch them
 * need inflation first.
 */
package pl.calrolor.vremote.android.view;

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

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GestureDetectorCompat;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.connection.model.PushStatusChangedModel.InputStatus;
import pl.calrolor.vremote.data.model.ReceiverButtonHelper;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;
import pl.calrolor.vremote.util.InfoUtil;

public class ReceiverButtonView extends FrameLayout implements View.OnClickListener {

	private TextView title;
	private ImageView icon;
	private View inputStatusIcon;
	private View overflowMenu;
	private ReceiverButton receiverButton;
	private InputStatus status;
	private boolean signalizationButton;
	private IOnReceiverButtonClickListener listener;
	private IOnReceiverButtonMenuClickListener buttonMenuClickListener;
	private boolean live;
	private GestureDetectorCompat gestureDetector;
	/**
	 * Resolved once in init. Used for the title and icon while pressed, and for the long-press
	 * flash.
	 */
	private int clickedTintColor;

	/**
	 * Set by onDown and cleared by onShowPress, onSingleTapConfirmed and onDoubleTap.
	 * drawableStateChanged uses it to let long-trigger buttons redraw only while it is set.
	 */
	private boolean isFromTouchEvent = false;

	public ReceiverButtonView(final Context context) {
		super(context);
		init(context);
	}

	public ReceiverButtonView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ReceiverButtonView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ReceiverButtonView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	// Force change drawable state in order to notify the user that long trigger button actually got clicked (if it is long trigger).
	private boolean forceChangeDrawableState = false;

	@Override
	protected void drawableStateChanged() {
		// Example: a LONG_CLICK button with no touch flag skips the whole block unless a long
		// press has just set forceChangeDrawableState. Any other trigger, or no receiverButton at
		// all, always repaints.
		boolean forceChange = forceChangeDrawableState && isLongTrigger();
		boolean needChange = !isLongTrigger(); // always need change state unless it is a long trigger.
		if (isFromTouchEvent || forceChange || needChange) {
			super.drawableStateChanged();

			// Change colors depending on the pressed state
			boolean isPressed = false;
			final int[] states = getDrawableState();

			for (final int state : states) {
				if (state == android.R.attr.state_pressed) {
					isPressed = true;
					break;
				}
			}
			// Null until onFinishInflate has found the child views, so a view used before
			// inflation skips the repaint. A receiver that is not live gets a disabled grey title,
			// and its icon tint is left as it was.
			if (this.icon != null) {
				if (isLiveReceiver()) {

					this.title.setEnabled(true);

					this.title.setTextColor(isPressed ? clickedTintColor : Color.WHITE);

					final Drawable d = this.icon.getDrawable();
					if (d != null) {
						setTint(d, isPressed ? clickedTintColor : Color.WHITE);
					}
				} else {
					this.title.setEnabled(false);
					this.title.setTextColor(Color.parseColor("#878787"));
				}

				this.title.invalidate();
			}

			//  Restore view to original state when we forced state change (when we hold the button and reach the time we trigger it).
			if (forceChangeDrawableState) {
				// The flag is cleared before posting, so the reset is scheduled once. The reset's
				// own refreshDrawableState comes back here with the flag off and schedules nothing
				// more.
				forceChangeDrawableState = false;
				postDelayed(new Runnable() {
					@Override
					public void run() {
						// An empty state array drops the background's pressed look once the 500 ms
						// flash is over.
						getBackground().setState(new int[]{});
						title.setTextColor(Color.WHITE);
						final Drawable d = icon.getDrawable();
						if (d != null) {
							setTint(d, Color.WHITE);
						}
						refreshDrawableState();
					}
				}, 500);
			}
		}
	}

	/**
	 * Wraps the drawable for tint support and mutates it, so the tint is not shared with other
	 * users of the same resource; it then tints and returns it.
	 */
	public static Drawable setTint(Drawable d, @ColorInt final int color) {
		Drawable wrappedDrawable = DrawableCompat.wrap(d);
		wrappedDrawable = wrappedDrawable.mutate();
		DrawableCompat.setTint(wrappedDrawable, color);
		return wrappedDrawable;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		title = this.findViewById(R.id.buttonTitle);
		icon = this.findViewById(R.id.buttonIcon);
		inputStatusIcon = this.findViewById(R.id.buttonInputStatusIcon);
		overflowMenu = this.findViewById(R.id.buttonOverflowIcon);

		// The overflow menu starts hidden. showMenuIconExplicit is the only method here that shows
		// it and attaches the click handler.
		hideMenuIconExplicit();
	}

	public void clearIcon() {
		// Remove resource and background for icon view
		icon.setImageDrawable(null);
		//noinspection deprecation
		icon.setBackgroundDrawable(null);
	}

	/**
	 * Resets only the badge and the icon; the title, listeners and stored flags stay as they are.
	 */
	public void clearView() {
		// Reset view to default state
		//noinspection deprecation
		inputStatusIcon.setBackgroundDrawable(null);
		inputStatusIcon.setVisibility(GONE);
		clearIcon();
	}


	public void setInputActivated(final InputStatus status, final boolean isReceiverLive, final boolean isInputStatusBounded) {

		// When the input is not bound, the badge is hidden whatever the status is, and the switch
		// is never reached.
		if (!isInputStatusBounded){
			inputStatusIcon.setVisibility(GONE);
		}
		else {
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
				default:
					break;
			}
		}
	}

	/**
	 * Same mapping as setInputActivated, but it returns the drawable id instead of applying it,
	 * and any status other than ACTIVE or INACTIVE falls back to the unknown icon. For example,
	 * INACTIVE with a receiver that is not live gives not_triggered_gray.
	 */
	public int getStatusIcon(final InputStatus status, final boolean isReceiverLive) {
		switch (status) {
			case ACTIVE:
				return isReceiverLive ? R.drawable.triggered : R.drawable.triggered_gray;
			case INACTIVE:
				return isReceiverLive ? R.drawable.not_triggered : R.drawable.not_triggered_gray;
			default:
				return isReceiverLive ? R.drawable.unknown : R.drawable.unknown_gray;
		}
	}

	public void hideMenuIconExplicit() {
		if (overflowMenu != null) {
			overflowMenu.setVisibility(View.GONE);
		}
	}

	public void showMenuIconExplicit() {
		if (overflowMenu != null) {
			overflowMenu.setVisibility(View.VISIBLE);
			// Set click listener
			overflowMenu.setOnClickListener(this);
		}
	}

	private void init(final Context context) {
		// Construct gesture detector for this button
		gestureDetector = new GestureDetectorCompat(context, new ReceiverButtonGestureListener());
		// Long press has to stay enabled for onLongPress, which drives long-trigger buttons.
		gestureDetector.setIsLongpressEnabled(true);

		clickedTintColor = ContextCompat.getColor(getContext(), R.color.clicked_button_text_icon_tint);
	}

	private boolean isLongTrigger() {
		if (receiverButton != null) {
			// The stored trigger string must name a ButtonTrigger constant, since valueOf throws
			// IllegalArgumentException otherwise.
			return ReceiverButtonHelper.ButtonTrigger.valueOf(receiverButton.getButtonTrigger()).equals(ReceiverButtonHelper.ButtonTrigger.LONG_CLICK);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// super handles the view's own touch state. The result comes from the detector, whose
		// onDown returns true, so the view keeps getting the rest of the gesture.
		super.onTouchEvent(event);
		return gestureDetector.onTouchEvent(event);
	}

	public void setTitle(final String title) {
		this.title.setText(title);
		this.title.setVisibility(VISIBLE);
	}

	public void setIconResId(final int iconResId) {
		icon.setImageDrawable(ContextCompat.getDrawable(getContext(), iconResId));
		icon.setVisibility(VISIBLE);
	}

	public void setReceiverButton(final ReceiverButton receiverButton) {
		this.receiverButton = receiverButton;
	}

	public ReceiverButton getReceiverButton() {
		return receiverButton;
	}

	public void setButtonMenuClickListener(final IOnReceiverButtonMenuClickListener buttonMenuClickListener) {
		this.buttonMenuClickListener = buttonMenuClickListener;
	}

	public void setListener(final IOnReceiverButtonClickListener listener) {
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

	public void setIsReceiverLive(final boolean live) {
		this.live = live;
	}

	/**
	 * Stores the status and liveness, then lays out the button. A signalization button shows its
	 * status as the main icon's background instead of the badge. If no input is bound, it is
	 * disabled and dimmed to half alpha instead. A regular button shows the badge.
	 */
	public void setupAsSignalizationButton(final boolean isSignalization, final InputStatus status, final boolean live, final boolean isInputStatusBounded) {
		setEnabled(true);
		this.status = status;
		this.signalizationButton = isSignalization;
		this.live = live;

		if (signalizationButton) {
			//	If this is signalization button, hide signalization icon.
			inputStatusIcon.setVisibility(GONE);

			if (isInputStatusBounded) {

				//	Set signalization status color
				icon.setVisibility(VISIBLE);
				switch (status) {
					case ACTIVE:
						icon.setBackgroundResource(live ? R.drawable.triggered : R.drawable.triggered_gray);
						break;
					case INACTIVE:
						icon.setBackgroundResource(live ? R.drawable.not_triggered : R.drawable.not_triggered_gray);
						break;
					case UNKNOWN:
						icon.setBackgroundResource(live ? R.drawable.unknown : R.drawable.unknown_gray);
						break;
					default:
						break;
				}
			} else {
				setEnabled(false);
				setAlpha(0.5f);
			}
		} else {
			//	Show signalization icon on regular button
			inputStatusIcon.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.buttonOverflowIcon) {
			if (buttonMenuClickListener != null) {
				// Only the overflow icon is given this handler, in showMenuIconExplicit.
				buttonMenuClickListener.onReceiverButtonMenuClick(this, v, receiverButton, receiverButton.getReceiverQr());
			}
		}
	}

	private boolean isLiveReceiver() {
		return live;
	}

	/**
	 * Turns detector callbacks into button actions. Each of the three action callbacks does
	 * nothing when no click listener is set.
	 */
	private class ReceiverButtonGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public void onShowPress(final MotionEvent e) {
			isFromTouchEvent = false;
			super.onShowPress(e);
		}


		@Override
		public boolean onDown(final MotionEvent e) {
			isFromTouchEvent = true;
			return true; // enables all next events (onSingleTap, onDoubleTap, onLongPress).
		}

		@Override
		public boolean onSingleTapConfirmed(final MotionEvent e) {
			// The detector waits out the double-tap timeout before this fires, so a double tap
			// goes to onDoubleTap and does not also count as a single click.
			isFromTouchEvent = false;
			if (listener != null) {
				if (receiverButton.isSignalizationButton()) {

					// Send intent to synchronize signalization
					final Context context = getContext();
					final Intent i = new Intent("pl.calrolor.vremote.sync_action");
					// setPackage limits delivery to receivers in this app.
					i.setPackage(context.getPackageName());
					context.sendBroadcast(i);

				} else if (isLiveReceiver()) {
					listener.onReceiverButtonClick(receiverButton, receiverButton.getReceiverQr());
				} else {
					showInactiveReceiverToast();
				}
			}
			return super.onSingleTapConfirmed(e);
		}


		@Override
		public boolean onDoubleTap(final MotionEvent e) {
			isFromTouchEvent = false;
			if (listener != null) {
				if (receiverButton.isSignalizationButton()) {
					// Send intent to synchronize signalization
					final Context context = getContext();
					final Intent i = new Intent("pl.calrolor.vremote.sync_action");
					i.setPackage(context.getPackageName());
					context.sendBroadcast(i);
				} else if (isLiveReceiver()) {
					listener.onReceiverButtonDoubleClick(receiverButton, receiverButton.getReceiverQr());
				} else {
					showInactiveReceiverToast();
				}
			}
			return super.onDoubleTap(e);
		}

		@Override
		public void onLongPress(final MotionEvent e) {
			if (listener != null) {
				if (receiverButton.isSignalizationButton()) {

					// Send intent to synchronize signalization
					final Context context = getContext();
					final Intent i = new Intent("pl.calrolor.vremote.sync_action");
					i.setPackage(context.getPackageName());
					context.sendBroadcast(i);

				} else if (isLiveReceiver()) {
					listener.onReceiverButtonLongClick(receiverButton, receiverButton.getReceiverQr());
					// Force change drawable state (because otherwise it won't show up)
					post(new Runnable() {
						@Override
						public void run() {
							// Runs on the next main-loop pass. refreshDrawableState then calls
							// drawableStateChanged with the flag on, which lets the long-trigger
							// button show the tint and schedules the white reset 500 ms later.
							forceChangeDrawableState = true;
							final Drawable d = icon.getDrawable();
							if (d != null) {
								setTint(d, clickedTintColor);
							}
							title.setTextColor(clickedTintColor);
							refreshDrawableState();

						}
					});
				} else {
					showInactiveReceiverToast();
				}
			}
		}

		/**
		 * Shown for any gesture on a button that is not a signalization button and whose receiver
		 * is not live.
		 */
		private void showInactiveReceiverToast() {
			InfoUtil.showToast(getContext(), R.string.inactive_receiver);
		}

	}

	/**
	 * Receives overflow-icon clicks, with the view, the clicked icon, the bound button and its
	 * receiver QR string.
	 */
	public interface IOnReceiverButtonMenuClickListener {
		void onReceiverButtonMenuClick(ReceiverButtonView receiverButtonView, View v, ReceiverButton button, String receiverQr);
	}

}
