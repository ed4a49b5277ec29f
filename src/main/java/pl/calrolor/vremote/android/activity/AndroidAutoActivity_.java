/*
 * Prepares this screen. onCreate registers the activity on its own notifier and fills the
 * application and five beans before super.onCreate. Setting the layout then makes onViewChanged
 * bind the toolbar, list and grid switch and call afterViews. Menu selections go first to the
 * parent's handler, and only an item it leaves unhandled that carries the add-button id reaches
 * onAddButtonClick.
 */
package pl.calrolor.vremote.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.DtmApplication_;
import pl.calrolor.vremote.android.composer.ButtonComposer_;
import pl.calrolor.vremote.connection.ButtonClickTransceiver_;
import pl.calrolor.vremote.data.BindingStatusesManager_;
import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.dao.UserDashboardDao_;

/**
 * Subclass of AndroidAutoActivity that fills its dependencies and views, calls afterViews and routes
 * the add-button menu item to onAddButtonClick.
 */
public final class AndroidAutoActivity_
    extends AndroidAutoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is this instance's until the parent's onCreate returns, then the
        // previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_android_auto);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The application instance comes from DtmApplication_'s static field; the five beans come
        // from their getInstance_ factories.
        this.dtmApplication = DtmApplication_.getInstance();
        this.buttonComposer = ButtonComposer_.getInstance_(this);
        this.bindingStatusesManager = BindingStatusesManager_.getInstance_(this);
        this.buttonClickTransceiver = ButtonClickTransceiver_.getInstance_(this);
        this.userDashboardDao = UserDashboardDao_.getInstance_(this);
        this.receiverDao = ReceiverDao_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies after super, so the layout is inflated before onViewChanged searches it.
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
        // Unchecked generic cast; with T taken from the field, a wrong widget class throws
        // ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    public static AndroidAutoActivity_.IntentBuilder_ intent(Context context) {
        return new AndroidAutoActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields stay null for ids absent from the layout; no click listeners are attached here.
        this.toolbar = hasViews.internalFindViewById(R.id.mainToolbar);
        this.list = hasViews.internalFindViewById(R.id.androidAutoList);
        this.gridSwitch = hasViews.internalFindViewById(R.id.androidAutoGridViewSwitch);
        // afterViews runs again each time setContentView is called.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent gets first say; if it returns true, onAddButtonClick is skipped for that
        // item.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        // Matched by id, so the item must carry R.id.androidAutoAddButton in whatever menu is
        // shown.
        if (itemId_ == R.id.androidAutoAddButton) {
            onAddButtonClick();
            return true;
        }
        // false tells the caller the item was not consumed.
        return false;
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AndroidAutoActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, AndroidAutoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result returns only to an Activity context; other contexts start the screen with
            // requestCode unused.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
