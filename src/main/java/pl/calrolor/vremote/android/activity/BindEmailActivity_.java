/*
 * Connects BindEmailActivity to the AndroidAnnotations runtime. Before the base onCreate runs,
 * init_ creates Settings_ and Temporary_ and fetches the connection and device helper. Setting the
 * activity_bind_email layout then makes this activity's notifier call onViewChanged. That method
 * reads every view by id, attaches the two click listeners and calls afterViews last, so
 * afterViews sees bound fields. Other screens open it through intent(context), whose builder
 * starts it for a result when the caller is an activity.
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
 * Subclass of BindEmailActivity that fills its dependencies and views, wires the bind and show-code
 * buttons and calls afterViews.
 */
public final class BindEmailActivity_
    extends BindEmailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's listener. init_ registers onViewChanged with it while it is the
     * current notifier, and each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ goes to whichever notifier is current, so this one is swapped
        // in first and the previous one is kept to restore afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the prior notifier back so that registrations made after this onCreate do not land
        // on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so the fields filled by init_ are already in
        // place when onViewChanged and afterViews run.
        setContentView(R.layout.activity_bind_email);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.settings = new Settings_(this);
        this.temporary = new Temporary_(this);
        // The connection and device helper come from getInstance_, while Settings_ and Temporary_
        // are created with new for each activity.
        this.connection = Connection_.getInstance_(this);
        this.deviceUtil = DeviceUtil_.getInstance_(this);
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
        // The cast is unchecked: a wrong T for an id fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) findViewById(id);
    }

    public static BindEmailActivity_.IntentBuilder_ intent(Context context) {
        return new BindEmailActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields stay null when the layout has no view with that id; only the two click targets
        // are null-checked before use.
        this.toolbar = hasViews.internalFindViewById(R.id.mainToolbar);
        this.email = hasViews.internalFindViewById(R.id.bindEmailET);
        this.repeatedEmail = hasViews.internalFindViewById(R.id.bindEmailRepeatET);
        this.devName = hasViews.internalFindViewById(R.id.bindEmailDevNameET);
        this.mobileCodeET = hasViews.internalFindViewById(R.id.bindEmailCodeET);
        this.code = hasViews.internalFindViewById(R.id.bindEmailCodeTV);
        this.mainMessage = hasViews.internalFindViewById(R.id.bindEmailMessageTV);
        this.secondMessage = hasViews.internalFindViewById(R.id.bindEmailMessage2TV);
        this.waitPB = hasViews.internalFindViewById(R.id.bindEmailWaitPB);
        this.showMobileCode = hasViews.internalFindViewById(R.id.bindEmailShowCodeIB);
        // The bind button is kept only as a local, because nothing except its click listener needs
        // it.
        View view_bindEmailBT = hasViews.internalFindViewById(R.id.bindEmailBT);
        if (view_bindEmailBT!= null) {
            view_bindEmailBT.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BindEmailActivity_.this.onBindEmailClick();
                }
            });
        }
        if (this.showMobileCode!= null) {
            this.showMobileCode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    BindEmailActivity_.this.onShowCodeClick();
                }
            });
        }
        // Called last so that it runs with every field above already looked up.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BindEmailActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, BindEmailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a non-activity context, requestCode is ignored and a plain start is used, so no
            // result comes back to the caller.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
