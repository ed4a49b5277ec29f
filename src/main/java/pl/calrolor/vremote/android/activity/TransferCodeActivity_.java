/*
 * Connects TransferCodeActivity to the AndroidAnnotations runtime. Before the base onCreate, init_
 * registers for view changes, creates Settings_ and Temporary_ and fetches the connection, device
 * helper and activation controller. Setting activity_transfer_code then makes the notifier call
 * onViewChanged. That method binds the toolbar, device-name and email inputs, wait indicator and
 * progress message, attaches transferCodeClick to the start button and ends with afterViews.
 * intent(context) returns a builder that opens the screen, for a result when the caller is an
 * activity.
 */
package pl.calrolor.vremote.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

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
 * Subclass of TransferCodeActivity that fills its dependencies and views, wires the start button and
 * calls afterViews.
 */
public final class TransferCodeActivity_
    extends TransferCodeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that the registration in init_ reaches it; the
        // saved notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout comes after super.onCreate, so the view binding and afterViews run with every
        // injected field set.
        setContentView(R.layout.activity_transfer_code);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Settings_ and Temporary_ are new for each activity; the three helpers below come from
        // getInstance_.
        this.settings = new Settings_(this);
        this.temporary = new Temporary_(this);
        this.connection = Connection_.getInstance_(this);
        this.deviceUtil = DeviceUtil_.getInstance_(this);
        this.activationController = ActivationController_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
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
        // The cast is unchecked; a mismatch between the id's view and T surfaces at the caller.
        return (T) findViewById(id);
    }

    public static TransferCodeActivity_.IntentBuilder_ intent(Context context) {
        return new TransferCodeActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All five fields take their type from their declarations; any id the layout lacks leaves
        // its field null.
        this.toolbar = hasViews.internalFindViewById(R.id.mainToolbar);
        this.deviceNameET = hasViews.internalFindViewById(R.id.transferCodeDevNameET);
        this.emailET = hasViews.internalFindViewById(R.id.transferCodeEmailET);
        this.waitPB = hasViews.internalFindViewById(R.id.transferCodeWaitPB);
        this.transferinProgressTV = hasViews.internalFindViewById(R.id.transferCodeInProgressMsgTV);
        // The start button is kept as a local, since only its listener uses it.
        View view_transferCodeStartBT = hasViews.internalFindViewById(R.id.transferCodeStartBT);
        if (view_transferCodeStartBT!= null) {
            view_transferCodeStartBT.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TransferCodeActivity_.this.transferCodeClick();
                }
            });
        }
        // Called last, after the fields and the start listener are in place.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TransferCodeActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, TransferCodeActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A non-activity context cannot receive a result, so it gets a plain start and
            // requestCode is unused.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
