/*
 * Launches with an optional view name. IntentBuilder_.viewName writes it under VIEW_NAME_EXTRA,
 * and injectExtras_ reads it back under that same key during init_, so the name and the dao are
 * both set before super.onCreate runs. Setting the layout then triggers onViewChanged, which binds
 * the name field and the delete button, attaches the delete and save clicks and calls afterViews.
 */
package pl.calrolor.vremote.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.data.dao.UserDashboardDao_;

/**
 * Subclass of AddNewViewActivity that injects its dao and the viewName extra, sets
 * activity_add_new_view, binds its views, wires save and delete and calls afterViews.
 */
public final class AddNewViewActivity_
    extends AddNewViewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key used by both viewName() and injectExtras_, so the writer and the reader agree.
     */
    public static final String VIEW_NAME_EXTRA = "viewName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps this activity's notifier current while init_ registers on it and the parent's
        // onCreate runs, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers binding through the override below, after the notifier swap is undone.
        setContentView(R.layout.activity_add_new_view);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        userDashboardDao = UserDashboardDao_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies once the content exists; repeated calls rebind both fields and listeners and
        // rerun afterViews.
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
        return (T) findViewById(id);
    }

    public static AddNewViewActivity_.IntentBuilder_ intent(Context context) {
        return new AddNewViewActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.mainToolbar));
        nameInput = ((EditText) hasViews.internalFindViewById(R.id.newViewNameInput));
        // deleteButton keeps the field's own type; the same view is fetched again below to get a
        // plain View for the listener.
        deleteButton = hasViews.internalFindViewById(R.id.newViewDelete);
        View view_newViewDelete = hasViews.internalFindViewById(R.id.newViewDelete);
        // Skipped when the layout has no delete view, which also leaves deleteButton null.
        if (view_newViewDelete != null) {
            view_newViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddNewViewActivity_.this.onDeleteClick();
                }
            });
        }
        View view_newViewSave = hasViews.internalFindViewById(R.id.newViewSave);
        if (view_newViewSave != null) {
            view_newViewSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddNewViewActivity_.this.onSaveClick();
                }
            });
        }
        // Runs after both listeners and viewName are in place.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without the extra, viewName stays null, which selects create mode.
        if (extras_ != null) {
            // A key present with a null value sets viewName to null; a value of another type makes
            // getString return null as well.
            if (extras_.containsKey(VIEW_NAME_EXTRA)) {
                viewName = extras_.getString(VIEW_NAME_EXTRA);
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddNewViewActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, AddNewViewActivity_.class);
        }

        public AddNewViewActivity_.IntentBuilder_ viewName(String viewName) {
            // extra() returns the builder, so calls can be chained before starting.
            return super.extra(VIEW_NAME_EXTRA, viewName);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // requestCode reaches onActivityResult only when the screen is launched from an
            // Activity.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
