/*
 * Connects RegisterCodeActivity to the AndroidAnnotations runtime and to the scanner screen's
 * result. Before the base onCreate, init_ creates Settings_ and fetches the connection and device
 * helper. Setting activity_register_code then makes the notifier call onViewChanged, which binds
 * the toolbar, code input, scan button, progress view and two text views, attaches the save and
 * scan listeners and runs afterViews. When request 1589 returns, onActivityResult takes the
 * ScannerActivity.KEY_RESULT string from the extras and passes it, with the result code, to
 * onResult. intent(context) returns a builder that opens this screen.
 */
package pl.calrolor.vremote.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import pl.calrolor.vremote.util.DeviceUtil_;

/**
 * Subclass of RegisterCodeActivity that injects its beans and prefs, sets activity_register_code,
 * binds its views, wires save and scan, calls afterViews and routes the scanner result to onResult.
 */
public final class RegisterCodeActivity_
    extends RegisterCodeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registered in init_ goes to the current notifier, so this activity's
        // notifier is swapped in until super.onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so onViewChanged and afterViews run with settings, connection
        // and deviceUtil already assigned.
        setContentView(R.layout.activity_register_code);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Settings_ is created for each activity, while the connection and device helper come from
        // getInstance_.
        settings = new Settings_(this);
        connection = Connection_.getInstance_(this);
        deviceUtil = DeviceUtil_.getInstance_(this);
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
        // The cast is unchecked; a wrong target type fails at the caller's assignment.
        return (T) findViewById(id);
    }

    public static RegisterCodeActivity_.IntentBuilder_ intent(Context context) {
        return new RegisterCodeActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.mainToolbar));
        codeInput = ((EditText) hasViews.internalFindViewById(R.id.registerReceiverCodeInput));
        // The scan view is stored in scanButton here and looked up again below for its listener;
        // both lookups return the same view.
        scanButton = hasViews.internalFindViewById(R.id.registerReceiverScanCode);
        progress = hasViews.internalFindViewById(R.id.registerReceiverProgress);
        applicationId = ((TextView) hasViews.internalFindViewById(R.id.registerAppPilotId));
        transferInfoTV = ((TextView) hasViews.internalFindViewById(R.id.registerCodeTransferInfoTV));
        // The save view is kept as a local, because only its listener needs it.
        View view_registerReceiverSave = hasViews.internalFindViewById(R.id.registerReceiverSave);
        if (view_registerReceiverSave != null) {
            view_registerReceiverSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterCodeActivity_.this.onSaveClick();
                }
            });
        }
        // Same id as scanButton, fetched again, so the listener is attached exactly when
        // scanButton is non-null.
        View view_registerReceiverScanCode = hasViews.internalFindViewById(R.id.registerReceiverScanCode);
        if (view_registerReceiverScanCode != null) {
            view_registerReceiverScanCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterCodeActivity_.this.onScanCodeClick();
                }
            });
        }
        // Runs after all six fields are assigned and both listeners are attached.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first; only request 1589 is routed further, and other request
        // codes end here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1589:
                // A missing intent or extra gives null; onResult acts only on result code 56.
                Bundle extras_ = (((data != null) && (data.getExtras() != null)) ? data.getExtras() : new Bundle());
                // The empty-Bundle fallback above lets this lookup run with no null check on data.
                String result = extras_.getString(ScannerActivity.KEY_RESULT);
                RegisterCodeActivity_.this.onResult(resultCode, result);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegisterCodeActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, RegisterCodeActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an activity caller gets onActivityResult; from any other context, requestCode
            // is dropped and a plain start is made.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
