/*
 * Sets up the about screen in a fixed order. onCreate makes this instance's notifier current so
 * that init_ can register the activity on it, and it fills the beans before super.onCreate so the
 * parent already has them. It then restores the previous notifier and sets the layout. Each
 * setContentView overload fires the notifier, whose callback onViewChanged looks up the views,
 * attaches the status click and runs afterViews. IntentBuilder_ launches the screen.
 */
package pl.calrolor.vremote.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.connection.Connection_;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.data.Temporary_;
import pl.calrolor.vremote.util.ActivationController_;
import pl.calrolor.vremote.util.DeviceUtil_;

/**
 * Subclass of AboutAppActivity that injects its beans and prefs, sets activity_about_app_activity,
 * binds its views, wires the status button and calls afterViews.
 */
public final class AboutAppActivity_
    extends AboutAppActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made while this notifier is current land on it; putting the old one back
        // keeps them from leaking into the next activity that is created.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_about_app_activity);
    }

    /**
     * Settings_ and Temporary_ are built new for this activity; the other three come from their
     * getInstance_ factories.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        settings = new Settings_(this);
        temporary = new Temporary_(this);
        activationController = ActivationController_.getInstance_(this);
        deviceUtil = DeviceUtil_.getInstance_(this);
        connection = Connection_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying after super means the views exist when they are looked up; calling
        // setContentView again rebinds all fields and runs afterViews again.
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
        // Unchecked cast to whatever type the caller expects: a widget of another class throws
        // ClassCastException at the caller, and an id absent from the layout gives null.
        return (T) findViewById(id);
    }

    public static AboutAppActivity_.IntentBuilder_ intent(Context context) {
        return new AboutAppActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.mainToolbar));
        pilotId = ((TextView) hasViews.internalFindViewById(R.id.aboutPilotId));
        unlockCodeIV = ((ImageView) hasViews.internalFindViewById(R.id.aboutUnlockCodeIV));
        unlockCodeTV = ((TextView) hasViews.internalFindViewById(R.id.aboutUnlockCodeTV));
        freeDaysTV = ((TextView) hasViews.internalFindViewById(R.id.aboutFreeDaysTV));
        emailTV = ((TextView) hasViews.internalFindViewById(R.id.aboutEmailTV));
        changeTV = ((TextView) hasViews.internalFindViewById(R.id.aboutChangeTV));
        deviceNameTV = ((TextView) hasViews.internalFindViewById(R.id.aboutDeviceNameTV));
        serverEndpoint = ((TextView) hasViews.internalFindViewById(R.id.serverEndpoint));
        privacyLink = ((TextView) hasViews.internalFindViewById(R.id.privacy_link));
        checkStatus = ((Button) hasViews.internalFindViewById(R.id.aboutCheckRegStatusBT));
        // Same id as checkStatus; if the layout lacks it, the button is left without a listener
        // instead of crashing.
        View view_aboutCheckRegStatusBT = hasViews.internalFindViewById(R.id.aboutCheckRegStatusBT);
        if (view_aboutCheckRegStatusBT != null) {
            view_aboutCheckRegStatusBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutAppActivity_.this.onCheckRegisterStatusClick();
                }
            });
        }
        // Called last, so afterViews sees every field and the click listener already set.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AboutAppActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, AboutAppActivity_.class);
        }

        /**
         * Only an Activity context gets the result back, in its onActivityResult under
         * requestCode; from any other context the screen just starts and requestCode is ignored.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
