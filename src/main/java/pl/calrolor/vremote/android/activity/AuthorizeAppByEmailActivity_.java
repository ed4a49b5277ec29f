/*
 * Prepares the e-mail authorization screen in the same sequence. With this instance's notifier
 * current, init_ registers the activity and sets settings, temporary prefs, connection and device
 * util before super.onCreate. Setting the layout fires onViewChanged, which binds the header, code
 * field and progress bar, attaches the send-code and authorize clicks and runs afterViews. The two
 * buttons are looked up only for their listeners and kept in no field.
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
 * Subclass of AuthorizeAppByEmailActivity that fills its dependencies and views, wires the send-code
 * and authorize buttons and calls afterViews.
 */
public final class AuthorizeAppByEmailActivity_
    extends AuthorizeAppByEmailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made during init_ and the parent's onCreate attach here; the previous
        // notifier returns afterwards so the next activity isn't affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call, through the override, is what triggers view binding.
        setContentView(R.layout.activity_authorize_app_by_email);
    }

    /**
     * Settings_ and Temporary_ are created here per activity; the other two come through
     * getInstance_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.settings = new Settings_(this);
        this.temporary = new Temporary_(this);
        this.connection = Connection_.getInstance_(this);
        this.deviceUtil = DeviceUtil_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies after super, so the layout's views exist; repeated calls rebind and rerun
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
        // Generic unchecked cast: a wrong widget class shows up as ClassCastException at the
        // assignment.
        return (T) findViewById(id);
    }

    public static AuthorizeAppByEmailActivity_.IntentBuilder_ intent(Context context) {
        return new AuthorizeAppByEmailActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields stay null for ids the layout lacks.
        this.toolbar = hasViews.internalFindViewById(R.id.mainToolbar);
        this.authorizeHeadTV = hasViews.internalFindViewById(R.id.authorize_with_email_header_TV);
        this.authorizeAuthorizeCodeET = hasViews.internalFindViewById(R.id.authorize_with_email_code_ET);
        this.authorizePB = hasViews.internalFindViewById(R.id.authorize_with_email_PB);
        // Looked up only to attach a listener; without this view, onSendCodeClick can't be
        // triggered from this screen.
        View view_authorize_with_email_send_code_BT = hasViews.internalFindViewById(R.id.authorize_with_email_send_code_BT);
        if (view_authorize_with_email_send_code_BT!= null) {
            view_authorize_with_email_send_code_BT.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AuthorizeAppByEmailActivity_.this.onSendCodeClick();
                }
            });
        }
        // The same holds for the authorize button and onAuthorizeClick.
        View view_authorize_with_email_authorize_BT = hasViews.internalFindViewById(R.id.authorize_with_email_authorize_BT);
        if (view_authorize_with_email_authorize_BT!= null) {
            view_authorize_with_email_authorize_BT.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AuthorizeAppByEmailActivity_.this.onAuthorizeClick();
                }
            });
        }
        // Runs once all three fields and both listeners are set.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AuthorizeAppByEmailActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, AuthorizeAppByEmailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context receives the result, under requestCode; other contexts just
            // start the screen.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
