/*
 * Home screen that shows one pager tab per dashboard name read from the app database, optionally
 * preceded by a tray tab holding the real-receivers page. Each resume reloads the names off the
 * main thread, rebuilds tabTitles and the pager, refreshes the activation label and picks which
 * options menu to show. Broadcast receivers registered with the view either rebuild the pager or
 * recheck activation, and they do nothing while the fragment is detached. The adapter, the tab
 * strip and the add-button and view-settings actions all index tabTitles by pager position, so the
 * list must stay in step with the adapter. Download and input-status callbacks are forwarded to
 * child pages that implement the matching listener.
 */
package pl.calrolor.remote.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import pl.calrolor.remote.R;
import pl.calrolor.remote.android.DtmApplication;
import pl.calrolor.remote.android.activity.AddButtonActivity_;
import pl.calrolor.remote.android.activity.AddNewViewActivity_;
import pl.calrolor.remote.android.activity.RegisterCodeActivity_;
import pl.calrolor.remote.android.view.SlidingTabLayout;
import pl.calrolor.remote.connection.IOnDownloadReceiversSettingsListener;
import pl.calrolor.remote.connection.IRealReceiversDataListener;
import pl.calrolor.remote.connection.InputStatusListener;
import pl.calrolor.remote.data.Settings_;
import pl.calrolor.remote.util.ActivationController;
import pl.calrolor.remote.util.InfoUtil;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, IOnDownloadReceiversSettingsListener, InputStatusListener {

    /**
     * Menu resource that onCreateOptionsMenu inflates. invalidateOptionsMenu switches it between
     * the global menu and the per-view menu.
     */
    int menuResId;
    @ViewById(R.id.viewPager)
    ViewPager viewPager;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    @ViewById(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    /**
     * Set in onAttach and cleared in onDetach. The receivers check it, so a broadcast that arrives
     * while the fragment is detached does nothing.
     */
    private Boolean isAttached = false;
    /**
     * Tab titles in pager order. The adapter reads this live list, so every change is followed by
     * installing a new adapter.
     */
    private List<String> tabTitles;
    @Pref
    Settings_ settings;
    @App
    DtmApplication dtmApplication;
    @ViewById
    TextView activationLabel;
    @Bean
    ActivationController activationController;
    private ViewsFragmentAdapter pagerAdapter;
    /**
     * Page index recorded when a swipe settles. It is restored when a data reload rebuilds the
     * pager.
     */
    int currentPage;


    @AfterInject
    void afterInject() {
        tabTitles = new ArrayList<>();
    }

    /**
     * The activation state drives the label. Unlocked hides it. Locked hides it and, when
     * showWhenLocked is true, also shows a toast, opens code registration and finishes the host
     * activity. In any other state the label shows the remaining free days. The label can be null
     * before views are bound, hence each null check.
     */
    private void setupActivationCode(boolean showWhenLocked) {
        if (activationController.isUnlocked()) {
            if (activationLabel != null)
                activationLabel.setVisibility(View.GONE);
        }
        else if(activationController.isLocked()){
            if(activationLabel != null)
                activationLabel.setVisibility(View.GONE);
            if (showWhenLocked){
                InfoUtil.showToast(getContext(), R.string.activation_expl);
                RegisterCodeActivity_.intent(getContext()).start();
                getActivity().finish();
            }
        }
        else {
            if(activationLabel != null)
                activationLabel.setVisibility(View.VISIBLE);
            int c = activationController.freeDays();
            // A freeDays result of 589 is displayed as 90; any other count is shown unchanged.
            c = c == 589 ? 90 : c;
            if (activationLabel != null)
            {
                activationLabel.setText(requireContext().getString(R.string.activation_label, Integer.toString(c)));
                // More than 10 days gives white text, otherwise the accent color: 11 gives white
                // and 10 gives accent.
                activationLabel.setTextColor(c > 10 ? Color.WHITE : getResources().getColor(R.color.accent));
            }
        }
    }

    @AfterViews
    void afterViews() {
        // The global menu is used until the first data load decides which page is current.
        setHasOptionsMenu(true);
        menuResId = R.menu.global_buttons_menu;
        slidingTabLayout.setTabTextColor(Color.WHITE);
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.accent);
            }
        });

        IntentFilter filterChangePager = new IntentFilter();
        IntentFilter filterButtonCopied = new IntentFilter();
        IntentFilter filterCodeChanged = new IntentFilter();
        filterChangePager.addAction("change_pager");
        filterButtonCopied.addAction("button_copied");
        filterCodeChanged.addAction("ActivationController.CODE_CHANGED");

        // From Android 14 a runtime receiver must declare whether it is exported. With
        // RECEIVER_NOT_EXPORTED, other apps cannot deliver broadcasts to these receivers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requireActivity().registerReceiver(onPagerShouldBeInvalidated, filterChangePager, Context.RECEIVER_NOT_EXPORTED);
            requireActivity().registerReceiver(onButtonCopied, filterButtonCopied, Context.RECEIVER_NOT_EXPORTED);
            requireActivity().registerReceiver(onCodeChanged, filterCodeChanged, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireActivity().registerReceiver(onPagerShouldBeInvalidated, filterChangePager);
            requireActivity().registerReceiver(onButtonCopied, filterButtonCopied);
            requireActivity().registerReceiver(onCodeChanged, filterCodeChanged);
        }
    }

    /**
     * Rebuilds the pager starting at page 0, because showing or hiding the tray shifts every tab
     * index by one. It then updates the menu for the new current page.
     */
    BroadcastReceiver onPagerShouldBeInvalidated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && isAttached) {
                setupViewPager(true, context);
                invalidateOptionsMenu();
            }
        }
    };

    /**
     * A copied button triggers the same rebuild as a pager change.
     */
    BroadcastReceiver onButtonCopied = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPagerShouldBeInvalidated.onReceive(context, intent);
        }
    };

    /**
     * Rechecks activation with showWhenLocked true, so an app that is now locked goes straight to
     * code registration.
     */
    BroadcastReceiver onCodeChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && isAttached) {
                setupActivationCode(true);
            }
        }
    };


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        isAttached = true;
    }

    @Override
    public void onDetach() {
        isAttached = false;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Registered in afterViews, once for each created view.
        requireActivity().unregisterReceiver(onPagerShouldBeInvalidated);
        requireActivity().unregisterReceiver(onButtonCopied);
        requireActivity().unregisterReceiver(onCodeChanged);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Disposes the database subscriptions so no result reaches a destroyed fragment.
        compositeDisposable.clear();
        super.onDestroy();
    }

    /**
     * A missing preference counts as false, so the tray is shown.
     */
    private boolean shouldHideTray() {
        return settings.shoudAccBeHide().getOr(false);
    }

    /**
     * Adds or removes the leading tray title to match the hide-tray setting, then installs a fresh
     * adapter. The test compares the first title with the tray string, ignoring case. With hiding
     * on, [tray, A, B] becomes [A, B]; with hiding off, [A, B] becomes [tray, A, B].
     */
    private void setupViewPager(boolean fromShowHideTrayAction, Context context) {
        String zasobnik = context.getString(R.string.zasobnik);
        boolean hasTitleInArray = tabTitles.size() > 0 && tabTitles.get(0).equalsIgnoreCase(zasobnik);

        if (shouldHideTray() && hasTitleInArray) {
            tabTitles.remove(0);
        } else if (!shouldHideTray() && !hasTitleInArray) {
            tabTitles.add(0, context.getString(R.string.zasobnik));
        }
        pagerAdapter = createAdapter();
        viewPager.setAdapter(pagerAdapter);
        // After a tray toggle the indices have shifted, so the pager goes to the first page. After
        // a data reload it returns to the last settled page.
        if(fromShowHideTrayAction)
            viewPager.setCurrentItem(0, false);
        else viewPager.setCurrentItem(currentPage, false);
        viewPager.addOnPageChangeListener(this);
        slidingTabLayout.setViewPager(viewPager);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so that only the resource chosen by menuResId is shown.
        menu.clear();
        inflater.inflate(menuResId, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @OptionsItem(R.id.action_add_view)
    void onAddViewClick() {
        AddNewViewActivity_.intent(getActivity()).start();
    }

    @OptionsItem(R.id.action_add_button)
    void onAddButtonClick() {
        // The pager position is used directly as an index into tabTitles, which relies on the two
        // being in step.
        String title = tabTitles.get(viewPager.getCurrentItem());
        AddButtonActivity_.intent(getActivity())
                .extra("viewName", title)
                .start();
    }

    @OptionsItem(R.id.action_view_settings)
    void onViewSettingsClick() {
        String title = tabTitles.get(viewPager.getCurrentItem());
        AddNewViewActivity_.intent(getActivity())
                .viewName(title)
                .start();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        // The context is captured before the asynchronous query. The query runs on the IO
        // scheduler, results arrive on the main thread, and compositeDisposable holds the
        // subscription until onDestroy.
        Context context = getContext();
        compositeDisposable.add(dtmApplication.getAppDatabase().dashboardDAO().getAllNames()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(names -> {
                    tabTitles.clear();
                    // The tray title is always added first; setupViewPager then removes it if the
                    // tray should be hidden.
                    tabTitles.add(requireContext().getString(R.string.zasobnik));
                    tabTitles.addAll(names);
                    setupActivationCode(false);
                    if (context != null)
                        setupViewPager(false, context);
                    invalidateOptionsMenu();
                }));
    }

    private ViewsFragmentAdapter createAdapter() {
        return new ViewsFragmentAdapter(getChildFragmentManager()) {
            @Nullable
            @Override
            public Fragment getItem(int position) {
                // With the tray hidden, every position, including 0, is a user dashboard named by
                // its title. Otherwise position 0 is the real-receivers page and the other
                // positions are dashboards.
                boolean isTray = position == 0;

                if (shouldHideTray()) {
                    return UserDashboardFragment_.builder()
                            .viewName(String.valueOf(getPageTitle(position)))
                            .build();
                } else {
                    if (isTray) {
                        return RealReceiversFragment_.builder().build();
                    } else {
                        return UserDashboardFragment_.builder()
                                .viewName(String.valueOf(getPageTitle(position)))
                                .build();
                    }
                }
            }

            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            // The visible tray page (or an empty list) uses the global menu
            @Override
            boolean isSpecialView(int position) {
                if (tabTitles.isEmpty())
                    return true;
                boolean isTray = position == 0;
                // When the tray is hidden no position is special; otherwise only position 0 is.
                return shouldHideTray() ? false : isTray ? true : false;
            }

        };
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.wirtual_pilot_dtm);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        //Do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The menu and the remembered page update only once a swipe settles.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            invalidateOptionsMenu();
            currentPage = viewPager.getCurrentItem();
        }
    }

    /**
     * Chooses the per-view menu for a dashboard page and the global menu for the tray or an empty
     * list. The activity menu is rebuilt only when the resource actually changes, so settling on
     * another page of the same kind costs nothing.
     */
    private void invalidateOptionsMenu() {
        if (!pagerAdapter.isSpecialView(viewPager.getCurrentItem())) {
            if (menuResId != R.menu.view_buttons_menu) {
                menuResId = R.menu.view_buttons_menu;
                ActivityCompat.invalidateOptionsMenu(getActivity());
            }
        } else {
            if (menuResId != R.menu.global_buttons_menu) {
                menuResId = R.menu.global_buttons_menu;
                ActivityCompat.invalidateOptionsMenu(getActivity());
            }
        }
    }

    @Override
    public void onDownloadReceiversSettingsStarted() {
        //Do nothing
    }

    @Override
    public void onDownloadReceiversSettingsSuccessfully(boolean didReceiverSettingsChange) {
        // Forwards the change to every child page that listens for real receiver data; the boolean
        // argument is not used here.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof IRealReceiversDataListener)
                    ((IRealReceiversDataListener) fragment).onRealReceiversDataChanged();
            }
        }
    }

    @Override
    public void onDownloadReceiversSettingsError() {
        InfoUtil.showToast(getActivity(), requireContext().getString(R.string.error_during_data_download));
        // After the error toast the success path runs as well, so child pages are still told to
        // refresh.
        onDownloadReceiversSettingsSuccessfully(true);
    }

    @Override
    public void onInputStatusesChanged() {
        // Forwards input status changes to each child page that implements InputStatusListener.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof InputStatusListener)
                    ((InputStatusListener) fragment).onInputStatusesChanged();
            }
        }
    }

    /**
     * Pager adapter that also reports, through isSpecialView, whether a position needs the global
     * menu; invalidateOptionsMenu relies on this.
     */
    private static abstract class ViewsFragmentAdapter extends FragmentStatePagerAdapter {
        public ViewsFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        abstract boolean isSpecialView(int position);
    }
}
