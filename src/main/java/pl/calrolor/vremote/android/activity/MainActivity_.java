/*
 * Connects MainActivity to the AndroidAnnotations runtime and to its launch and result handling.
 * Before the base onCreate, init_ creates Settings_ and Temporary_, loads the synchro label and
 * value arrays from resources and fetches the shared helpers. Setting the activity_main layout
 * then makes the notifier call onViewChanged, which binds the toolbar, drawer and synchro widgets
 * and runs afterViews. After the base handling, onActivityResult forwards only request 1989 to
 * onResult. intent(context) returns a builder that starts this screen, for a result when the
 * caller is an activity.
 */
package pl.calrolor.vremote.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.DtmApplication_;
import pl.calrolor.vremote.connection.Connection_;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.data.Temporary_;
import pl.calrolor.vremote.util.ActivationController_;
import pl.calrolor.vremote.util.AppUtil_;
import pl.calrolor.vremote.util.DeviceUtil_;
import pl.calrolor.vremote.util.UpdateManager_;

/**
 * Subclass of MainActivity that injects its beans, prefs and arrays, sets activity_main, binds the
 * toolbar and the drawer views, calls afterViews and routes request 1989 to onResult.
 */
public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ targets the current notifier, so this activity's notifier is made
        // current for the span of init_ and super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // MainActivity.onCreate sets isRunFromScratch, which afterViews reads.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, so afterViews, reached through onViewChanged, sees both the injected fields
        // and whatever super.onCreate prepared.
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getResources();
        settings = new Settings_(this);
        temporary = new Temporary_(this);
        // Labels and values come from two separate resources, so any lookup that pairs them by
        // position needs both arrays to have the same length.
        synchroLables = resources_.getStringArray(R.array.synchro_lables);
        synchroValues = resources_.getIntArray(R.array.synchro_values);
        connection = Connection_.getInstance_(this);
        deviceUtil = DeviceUtil_.getInstance_(this);
        appUtil = AppUtil_.getInstance_(this);
        updateManager = UpdateManager_.getInstance_(this);
        activationController = ActivationController_.getInstance_(this);
        // Unlike the other beans, the application object comes from a static lookup that does not
        // take this activity.
        dtmApplication = DtmApplication_.getInstance();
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
        // No type check happens here; T is inferred from the caller's target, and a mismatch
        // throws there.
        return (T) findViewById(id);
    }

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // mainContainer has no view in activity_main and stays null; nothing reads it.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.mainToolbar));
        // These views are cast explicitly, so a layout view of another type would throw
        // ClassCastException on this line.
        drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout));
        menuContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.drawerMenuSection));
        // refreshView takes its type from its field declaration, with no explicit cast.
        refreshView = hasViews.internalFindViewById(R.id.drawerRefresh);
        synchroSpinner = ((Spinner) hasViews.internalFindViewById(R.id.drawerSynchroSpinner));
        lastSynchroValue = ((TextView) hasViews.internalFindViewById(R.id.drawerLastSynchroValue));
        // Runs once every drawer field above is assigned; a field is null where its id is absent.
        afterViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first, then the switch; results for any request code other than
        // 1989 are ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1989:
                // Only resultCode is forwarded; the returned Intent is not passed on for this
                // request.
                MainActivity_.this.onResult(resultCode);
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // For an Activity, the request code goes to ActivityCompat; otherwise a plain start is
            // made and requestCode goes unused.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returned so the caller can chain calls after the start; it holds only the context.
            return new PostActivityStarter(context);
        }
    }
}
