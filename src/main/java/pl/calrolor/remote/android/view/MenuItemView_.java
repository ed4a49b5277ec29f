/*
 * Generated view subclass that inflates the menu item layout into itself, binds the icon and label
 * fields and then runs afterViews. Every constructor registers the view with its own notifier;
 * inflation then happens once, either from a static build factory or when the framework calls
 * onFinishInflate after XML inflation, and the notifier calls onViewChanged to look up the
 * children.
 */
package pl.calrolor.remote.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.remote.R;

public final class MenuItemView_
        extends MenuItemView
        implements HasViews, OnViewChangedListener
{

    /**
     * Keeps onFinishInflate idempotent so the layout is added as children only once even if the
     * method is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MenuItemView_(Context context) {
        super(context);
        init_();
    }

    public MenuItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MenuItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public MenuItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init_();
    }

    /**
     * Views created in code never get onFinishInflate from the framework, so each build factory
     * calls it to inflate and bind.
     */
    public static MenuItemView build(Context context) {
        MenuItemView_ instance = new MenuItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.menu_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier only for the registration and then restores the previous
        // one, so the listener lands on this instance's notifier and any outer notifier is left as
        // it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static MenuItemView build(Context context, AttributeSet attrs) {
        MenuItemView_ instance = new MenuItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MenuItemView build(Context context, AttributeSet attrs, int defStyle) {
        MenuItemView_ instance = new MenuItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public static MenuItemView build(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        MenuItemView_ instance = new MenuItemView_(context, attrs, defStyleAttr, defStyleRes);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Called by the notifier right after inflation; both lookups depend on the ids in
     * menu_item_view, and afterViews gets null fields for any id the layout lacks.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        icon = (ImageView) hasViews.internalFindViewById(R.id.menuIcon);
        label = (TextView) hasViews.internalFindViewById(R.id.menuLabel);
        afterViews();
    }

}
