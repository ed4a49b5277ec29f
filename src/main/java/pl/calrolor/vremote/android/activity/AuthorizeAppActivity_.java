/*
 * Prepares this screen. init_ runs with this instance's notifier current and before
 * super.onCreate; it registers the activity and sets settings, temporary prefs, connection and
 * device util. Setting the layout fires onViewChanged, which binds seven views, attaches the
 * authorize and don't-remember clicks and runs afterViews.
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
import pl.calrolor.vremote.util.DeviceUtil_;

/**
 * Subclass of AuthorizeAppActivity that fills its dependencies and views, wires the two clicks and
 * calls afterViews.
 */
public final class AuthorizeAppActivity_
    extends AuthorizeAppActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only listeners registered between these two notifier calls attach to
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_authorize_app);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Settings_ and Temporary_ are new per activity; connection and device util come from
        // their factories.
        this.settings = new Settings_(this);
        this.temporary = new Temporary_(this);
        this.connection = Connection_.getInstance_(this);
        this.deviceUtil = DeviceUtil_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies after the view tree exists; each later setContentView call rebinds and reruns
        // afterViews.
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
        // The cast isn't checked here: a class mismatch surfaces as ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    public static AuthorizeAppActivity_.IntentBuilder_ intent(Context context) {
        return new AuthorizeAppActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is typed by its declaration; an id missing from the layout leaves its field
        // null.
        this.toolbar = hasViews.internalFindViewById(R.id.mainToolbar);
        this.authorizeDontRememberTV = hasViews.internalFindViewById(R.id.authorizeAppDontRememberCodeTV);
        this.authorizeAppSerialTV = hasViews.internalFindViewById(R.id.authorizeAppSerialTV);
        this.authorizeMobileCodeEd = hasViews.internalFindViewById(R.id.authorizeAppMobileCodeET);
        this.authorizePB = hasViews.internalFindViewById(R.id.authorizeAppPB);
        this.authorizeBT = hasViews.internalFindViewById(R.id.authorizeAppBT);
        this.authorizeView = hasViews.internalFindViewById(R.id.authorizeAppView);
        // The listener goes on the bound field itself, so the field and the clickable view are one
        // object; with no button there is no authorize click.
        if (this.authorizeBT!= null) {
            this.authorizeBT.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AuthorizeAppActivity_.this.onAuthorizeClick();
                }
            });
        }
        // Same pattern: the don't-remember text view is the click target, and it is skipped when
        // null.
        if (this.authorizeDontRememberTV!= null) {
            this.authorizeDontRememberTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AuthorizeAppActivity_.this.onDontRememberClick();
                }
            });
        }
        // Called last, once both listeners are attached.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AuthorizeAppActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, AuthorizeAppActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From an Activity the result comes back under requestCode; from any other context the
            // screen starts with no result.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
