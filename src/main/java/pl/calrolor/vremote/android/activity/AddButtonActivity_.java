/*
 * Prepares the add-button screen. With its own notifier made current, init_ registers the activity
 * for view callbacks and fills the application and the four beans, all before super.onCreate runs.
 * Once the layout is set, the setContentView override fires onViewChanged. That method stores the
 * toolbar, both spinners, the title and the compose view, hooks the save button to onSaveClick and
 * ends in afterViews.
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
import pl.calrolor.vremote.android.DtmApplication_;
import pl.calrolor.vremote.android.composer.ButtonComposer_;
import pl.calrolor.vremote.data.BindingStatusesManager_;
import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.dao.UserDashboardDao_;

/**
 * Subclass of AddButtonActivity, which carries no annotations: it fills the dependencies and views
 * the class declares, wires the save button and calls afterViews. It is also the widget's
 * configuration screen; the class reads its extras itself.
 */
public final class AddButtonActivity_
    extends AddButtonActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance; only setContentView calls on this activity notify it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate runs with the notifier still swapped, so any listener it registers
        // is bound together with this one; the saved notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_add_new_button);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getInstance returns the instance stored by DtmApplication_.onCreate, which runs before
        // any activity is created.
        this.dtmApplication = DtmApplication_.getInstance();
        this.receiverDao = ReceiverDao_.getInstance_(this);
        this.bindingStatusesManager = BindingStatusesManager_.getInstance_(this);
        this.buttonComposer = ButtonComposer_.getInstance_(this);
        this.userDashboardDao = UserDashboardDao_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every overload notifies, so binding doesn't depend on which form the parent uses to set
        // its content.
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
        // The type comes from the assigned field, so a widget class mismatch throws
        // ClassCastException on assignment in onViewChanged.
        return (T) findViewById(id);
    }

    public static AddButtonActivity_.IntentBuilder_ intent(Context context) {
        return new AddButtonActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No casts here: each lookup is typed by its field, and a view whose id the layout lacks
        // leaves that field null.
        this.toolbar = hasViews.internalFindViewById(R.id.mainToolbar);
        this.receiverSpinner = hasViews.internalFindViewById(R.id.addButtonReceiverSpinner);
        this.buttonSpinner = hasViews.internalFindViewById(R.id.addButtonButtonsSpinner);
        this.buttonDisplayTitle = hasViews.internalFindViewById(R.id.addButtonButtonDisplayTitle);
        this.composeView = hasViews.internalFindViewById(R.id.addButtonComposeView);
        View view_newButtonSave = hasViews.internalFindViewById(R.id.newButtonSave);
        // Without the save view no listener is attached, so onSaveClick can then never run from a
        // click.
        if (view_newButtonSave!= null) {
            view_newButtonSave.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AddButtonActivity_.this.onSaveClick();
                }
            });
        }
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddButtonActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, AddButtonActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From an Activity, the result returns to its onActivityResult; from a plain Context
            // there is no caller to receive it, so requestCode goes unused.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
