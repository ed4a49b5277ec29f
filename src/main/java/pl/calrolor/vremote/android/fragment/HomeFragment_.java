/*
 * Connects HomeFragment to the AndroidAnnotations runtime within the fragment lifecycle. In
 * onCreate, init_ registers the listener, creates Settings_ against the host activity, fetches the
 * application and activation controller, turns on the options menu and calls afterInject. The view
 * comes from super.onCreateView, or from inflating fragment_home when that returns null.
 * onViewCreated then fires the notifier, so onViewChanged binds the pager, tabs and activation
 * label and calls afterViews. onDestroyView clears the view and those fields, and beans_ backs
 * this fragment's getBean and putBean by class.
 */
package pl.calrolor.vremote.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.vremote.android.DtmApplication_;
import pl.calrolor.vremote.android.view.SlidingTabLayout;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.util.ActivationController_;

/**
 * Subclass of HomeFragment that fills its dependencies, runs afterInject, binds the pager, the tabs
 * and the activation label, calls afterViews and routes the options items. Create instances
 * through builder().
 */
public final class HomeFragment_
    extends HomeFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Non-null only between onCreateView and onDestroyView; outside that window,
     * internalFindViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class; a putBean with a class that is already present replaces the earlier
     * bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored right after super.onCreate; the view, and so notifyViewChanged, comes later in
        // onCreateView and onViewCreated.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view to search, so lookups give
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to container, because the fragment manager adds the
            // returned view itself.
            contentView_ = inflater.inflate(pl.calrolor.vremote.R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references releases the destroyed view hierarchy; onViewChanged assigns
        // them again when a new view is created.
        contentView_ = null;
        viewPager = null;
        slidingTabLayout = null;
        activationLabel = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Built against the host activity, which is available once the fragment is attached, as it
        // is during onCreate.
        settings = new Settings_(getActivity());
        dtmApplication = DtmApplication_.getInstance();
        // Unlike Settings_, the controller factory also receives this fragment, whose getBean and
        // putBean are backed by beans_.
        activationController = ActivationController_.getInstance_(getActivity(), this);
        // Without this, the fragment gets no menu callbacks, so onOptionsItemSelected would not
        // see the three items below.
        setHasOptionsMenu(true);
        // Runs before any view exists, so viewPager, slidingTabLayout and activationLabel are not
        // yet bound when afterInject executes.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired here, after onCreateView has stored contentView_, so internalFindViewById searches
        // the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HomeFragment_.FragmentBuilder_ builder() {
        return new HomeFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // The cast is unchecked; asking with a class that was never put returns null.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = ((ViewPager) hasViews.internalFindViewById(pl.calrolor.vremote.R.id.homeViewPager));
        slidingTabLayout = ((SlidingTabLayout) hasViews.internalFindViewById(pl.calrolor.vremote.R.id.sliding_tabs));
        activationLabel = ((TextView) hasViews.internalFindViewById(pl.calrolor.vremote.R.id.homeActivationLabel));
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class sees the item first; the three ids below are checked only if it declines.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == pl.calrolor.vremote.R.id.globalButtonsAddView) {
            onAddViewClick();
            return true;
        }
        if (itemId_ == pl.calrolor.vremote.R.id.globalViewAddButton) {
            onAddButtonClick();
            return true;
        }
        if (itemId_ == pl.calrolor.vremote.R.id.globalButtonsViewSettings) {
            onViewSettingsClick();
            return true;
        }
        // Returning false lets the host activity or other fragments handle the item.
        return false;
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<HomeFragment_.FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            // The subclass is created so that the injection above runs; the arguments gathered by
            // the builder become the fragment's arguments.
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
