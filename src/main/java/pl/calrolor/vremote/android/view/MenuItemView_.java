/*
 * Concrete MenuItemView that inflates R.layout.menu_item_view into itself, binds the icon and
 * label fields, then calls afterViews. Each constructor registers this view with its own
 * OnViewChangedNotifier. The single inflation in onFinishInflate fires that notifier, and the
 * notifier calls onViewChanged to look up the child views. The static build methods construct the
 * view and call onFinishInflate directly, so a view created in code, without a layout inflater,
 * ends up in the same state.
 */
package pl.calrolor.vremote.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.vremote.R;

public final class MenuItemView_
    extends MenuItemView
    implements HasViews, OnViewChangedListener
{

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

    public MenuItemView_(Context context, AttributeSet attrs, int defStyle, int defStyleResource) {
        super(context, attrs, defStyle, defStyleResource);
        init_();
    }

    public static MenuItemView build(Context context) {
        MenuItemView_ instance = new MenuItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard means the layout is inflated only once, whether onFinishInflate comes from the
        // framework after XML inflation or from build. A second call only reaches the superclass.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.menu_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one so the registration lands on it, then puts
        // the previous notifier back so other views being set up are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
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

    public static MenuItemView build(Context context, AttributeSet attrs, int defStyle, int defStyleResource) {
        MenuItemView_ instance = new MenuItemView_(context, attrs, defStyle, defStyleResource);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // This runs only after inflation, so both lookups find the views from menu_item_view
        // before afterViews uses them.
        icon = (ImageView) hasViews.internalFindViewById(R.id.menuIcon);
        label = (TextView) hasViews.internalFindViewById(R.id.menuLabel);
        afterViews();
    }
}
