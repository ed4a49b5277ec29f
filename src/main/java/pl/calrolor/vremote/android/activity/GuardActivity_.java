/*
 * Connects GuardActivity to the AndroidAnnotations runtime. During onCreate, init_ fetches the
 * connection, device helper, activation controller and application object, then calls afterInject,
 * all before the base onCreate. Only after that is activity_guard set, which makes the notifier
 * call onViewChanged. That method looks up the container, go button, progress bar, label and
 * input, hooks the button to onGoClick and ends with afterViews. No intent builder is offered.
 */
package pl.calrolor.vremote.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.DtmApplication_;
import pl.calrolor.vremote.connection.Connection_;
import pl.calrolor.vremote.util.ActivationController_;
import pl.calrolor.vremote.util.DeviceUtil_;

/**
 * Subclass of GuardActivity that injects its beans, runs afterInject, then sets activity_guard,
 * binds its views, wires the go button and calls afterViews. The launcher activity.
 */
public final class GuardActivity_
    extends GuardActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so that the listener registered by init_ lands on this activity's notifier;
        // the old notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // afterInject runs here, before super.onCreate, and may already start MainActivity_ and
        // finish.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Even if afterInject has already called finish, execution continues here, so the layout
        // is still set and onViewChanged still runs.
        setContentView(R.layout.activity_guard);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        connection = Connection_.getInstance_(this);
        deviceUtil = DeviceUtil_.getInstance_(this);
        activationController = ActivationController_.getInstance_(this);
        // The application object comes from a static getInstance instead of from this context.
        dtmApplication = DtmApplication_.getInstance();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a mismatched view type shows up at the caller's assignment.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // guardContainer, not R.id.container, which is MainActivity's fragment host.
        container = hasViews.internalFindViewById(R.id.guardContainer);
        buttonGo = hasViews.internalFindViewById(R.id.guardGo);
        // The progress bar, label and input are cast explicitly, while container and buttonGo take
        // their type from the field declarations.
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.guardProgress));
        label = ((TextView) hasViews.internalFindViewById(R.id.guardLabel));
        input = ((EditText) hasViews.internalFindViewById(R.id.guardInput));
        // Only the button is null-checked; the other fields stay null if the layout lacks their
        // ids.
        if (buttonGo != null) {
            buttonGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuardActivity_.this.onGoClick();
                }
            });
        }
        // Runs after all five fields are assigned and the listener is attached.
        afterViews();
    }
}
