/*
 * Connects ScannerActivity to the AndroidAnnotations runtime. onCreate swaps in this activity's
 * notifier, registers the listener, runs the base onCreate, then sets activity_scanner. That makes
 * the notifier call onViewChanged, which binds the barcode view and toolbar and calls afterViews.
 * The startDecoding override does not run the base method directly; it posts it through
 * UiThreadExecutor as a Runnable.
 */
package pl.calrolor.vremote.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.vremote.R;

/**
 * Subclass of ScannerActivity that binds its views, calls afterViews and runs startDecoding on the
 * UI thread. Start it through intent(context).startForResult(code).
 */
public final class ScannerActivity_
    extends ScannerActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate, so the base setup has run before onViewChanged binds views and
        // calls afterViews.
        setContentView(R.layout.activity_scanner);
    }

    private void init_(Bundle savedInstanceState) {
        // Nothing is injected here; init_ only registers the listener, which has to happen while
        // this activity's notifier is current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // The cast is unchecked; the caller's assignment is where a type mismatch would fail.
        return (T) findViewById(id);
    }

    public static ScannerActivity_.IntentBuilder_ intent(Context context) {
        return new ScannerActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields take their type from their declarations; an absent id leaves a field null
        // when afterViews runs.
        this.barcodeView = hasViews.internalFindViewById(R.id.barcode_scanner);
        this.toolbar = hasViews.internalFindViewById(R.id.mainToolbar);
        afterViews();
    }

    @Override
    protected void startDecoding() {
        // The base work is handed off as a task with delay 0, so this call may return before the
        // base startDecoding has run.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // The qualified super call reaches the base implementation; a plain
                // startDecoding() here would post this override again and loop.
                ScannerActivity_.super.startDecoding();
            }
        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ScannerActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, ScannerActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From an activity the result comes back to its onActivityResult; any other context
            // can only start the screen.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            // Returned so the caller can chain calls after the start; it wraps only the context.
            return new PostActivityStarter(context);
        }
    }
}
