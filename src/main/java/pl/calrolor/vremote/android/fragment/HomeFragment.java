/*
 * Hosts a tabbed ViewPager of dashboards. loadData reads the saved view names from the app
 * database on an IO thread, then on the main thread rebuilds tabTitles as the tray title followed
 * by those names, and rebuilds the pager. tabTitles is the one list read by the adapter, the tab
 * strip and the add and edit menu actions, so its order must match the pages. Broadcasts
 * registered between afterViews and onDestroyView trigger a pager rebuild or an activation check.
 * The options menu switches between a global and a per-view menu depending on the current page,
 * and download and input-status events are passed on to child fragments.
 */
package pl.calrolor.vremote.android.fragment;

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

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.DtmApplication;
import pl.calrolor.vremote.android.activity.AddButtonActivity_;
import pl.calrolor.vremote.android.activity.AddNewViewActivity_;
import pl.calrolor.vremote.android.activity.RegisterCodeActivity_;
import pl.calrolor.vremote.android.view.SlidingTabLayout;
import pl.calrolor.vremote.connection.IOnDownloadReceiversSettingsListener;
import pl.calrolor.vremote.connection.IRealReceiversDataListener;
import pl.calrolor.vremote.connection.InputStatusListener;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.util.ActivationController;
import pl.calrolor.vremote.util.InfoUtil;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, IOnDownloadReceiversSettingsListener, InputStatusListener {

    /**
     * Replaced by a new adapter on every setupViewPager call; null until the first rebuild.
     */
    private ViewsFragmentAdapter pagerAdapter;
    @ViewById(R.id.homeViewPager)
    ViewPager viewPager;
    @ViewById(R.id.sliding_tabs)
    SlidingTabLayout slidingTabLayout;
    /**
     * Menu resource inflated by onCreateOptionsMenu; set to the global menu in afterViews and
     * switched by invalidateOptionsMenu.
     */
    int menuResId;
    @App
    DtmApplication dtmApplication;
    @Pref
    Settings_ settings;
    @Bean
    ActivationController activationController;
    @ViewById(R.id.homeActivationLabel)
    TextView activationLabel;
    /**
     * Last settled page index, saved when scrolling goes idle and restored when loadData rebuilds
     * the pager.
     */
    int currentPage;
    /**
     * Holds the database subscriptions from loadData; cleared in onDestroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private List<String> tabTitles;

    private Boolean isAttached = false; //indicates if fragment is attached and reference to context is valid

    @AfterInject
    void afterInject() {
        // Created after injection, so the list exists before loadData or the adapter read it.
        tabTitles = new ArrayList<>();
    }

    /**
     * Applies one of three activation states to the label. Unlocked hides it. Locked hides it and,
     * when withFinish is true, sends the user to code registration and finishes the host activity.
     * Any other state shows a trial label with the remaining free days. withFinish is true only
     * from the code-changed broadcast, so a locked state found during loadData hides the label
     * without leaving the screen.
     */
    private void setupActivationCode(boolean withFinish) {
        if (activationController.isUnlocked()) {
            // Each use of activationLabel is guarded, so an unbound label is skipped rather than
            // dereferenced.
            if (activationLabel != null)
                activationLabel.setVisibility(View.GONE);
        } else if (activationController.isLocked()) {
            if (activationLabel != null)
                activationLabel.setVisibility(View.GONE);

            if (withFinish) {
                InfoUtil.showToast(getContext(), R.string.activation_expl);
                RegisterCodeActivity_.intent(getContext()).start();
                getActivity().finish();
            }

        } else {
            if (activationLabel != null)
                activationLabel.setVisibility(View.VISIBLE);
            int freeDays = activationController.freeDays();
            if (freeDays == 589) {
                // this value is displayed as 90 days
                freeDays = 90;
            }
            if (activationLabel != null) {
                activationLabel.setText(requireContext().getString(R.string.activation_label, Integer.toString(freeDays)));
                // Above 10 days the text is white, otherwise it uses the accent colour. For
                // example, 5 days shows in accent, while 589 is first turned into 90 and shows in
                // white.
                activationLabel.setTextColor(freeDays > 10 ? Color.WHITE : getResources().getColor(R.color.accent));
            }
        }
    }

    @AfterViews
    void afterViews() {
        // The menu starts as the global one; invalidateOptionsMenu switches it once the adapter
        // can report the current page.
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
        // From API 34 the receivers are flagged not exported, so only broadcasts sent within the
        // app reach them; older versions use the call without the flag.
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
     * The receivers are registered on the activity while this fragment has its views, from
     * afterViews to onDestroyView. The isAttached check makes them do nothing while detached.
     */
    BroadcastReceiver onPagerShouldBeInvalidated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                if (Boolean.TRUE.equals(isAttached)) {
                    // Passing true sends the pager to the first page, since adding or removing the
                    // tray shifts every page index.
                    setupViewPager(true, context);
                    invalidateOptionsMenu();
                }
            }
        }
    };
    BroadcastReceiver onButtonCopied = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A copied button is handled exactly like a pager change: the pager and the menu are
            // rebuilt.
            onPagerShouldBeInvalidated.onReceive(context, intent);
        }
    };
    BroadcastReceiver onCodeChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                if (Boolean.TRUE.equals(isAttached)) {
                    // true lets a state that is now locked send the user to code registration and
                    // close the activity.
                    setupActivationCode(true);
                }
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
        // Cleared before the superclass detaches, so broadcasts arriving from now on are ignored.
        isAttached = false;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Undoes the three registrations made in afterViews. Each receiver must still be
        // registered here, because unregistering one that is not registered throws
        // IllegalArgumentException.
        requireActivity().unregisterReceiver(onPagerShouldBeInvalidated);
        requireActivity().unregisterReceiver(onButtonCopied);
        requireActivity().unregisterReceiver(onCodeChanged);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // clear disposes any pending loads while leaving the container usable for later adds.
        compositeDisposable.clear();
        super.onDestroy();
    }

    private boolean shouldHideTray() {
        // A missing setting counts as false, and Boolean.TRUE.equals keeps a null result from
        // throwing.
        return Boolean.TRUE.equals(settings.shoudAccBeHide().getOr(Boolean.FALSE));
    }

    /**
     * Keeps the tray title at index 0 in step with the hide setting, then installs a fresh
     * adapter. When hiding is on and the first title matches the tray name ignoring case, that
     * title is removed. When the first title is not the tray name, it is inserted. Example: [tray,
     * A, B] with hiding on becomes [A, B].
     */
    private void setupViewPager(boolean fromShowHideTrayAction, Context context) {
        String trayName = context.getString(R.string.zasobnik);
        boolean containsTray;
        containsTray = tabTitles.size() > 0 && tabTitles.get(0).equalsIgnoreCase(trayName);
        if (shouldHideTray() && containsTray) {
            tabTitles.remove(0);
        } else if (!containsTray) {
            tabTitles.add(0, context.getString(R.string.zasobnik));
        }
        pagerAdapter = createAdapter();
        viewPager.setAdapter(pagerAdapter);
        // A tray toggle moves every index, so the pager goes to page 0; a reload restores the
        // saved page instead.
        if (fromShowHideTrayAction) {
            viewPager.setCurrentItem(0, false);
        } else {
            viewPager.setCurrentItem(currentPage, false);
        }
        viewPager.addOnPageChangeListener(this);

        // The tab strip is rebound so its tabs follow the new adapter.
        slidingTabLayout.setViewPager(viewPager);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first makes a change of menuResId replace the items rather than add to them.
        menu.clear();
        inflater.inflate(menuResId, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @OptionsItem(R.id.globalButtonsAddView)
    void onAddViewClick() {
        AddNewViewActivity_.intent(getActivity()).start();
    }

    @OptionsItem(R.id.globalViewAddButton)
    void onAddButtonClick() {
        // The tab title at the current index names the view. This works because the adapter reads
        // the same tabTitles list, so indices match.
        String viewName = tabTitles.get(viewPager.getCurrentItem());
        AddButtonActivity_.intent(getActivity()).extra("viewName", viewName).start();
    }

    @OptionsItem(R.id.globalButtonsViewSettings)
    void onViewSettingsClick() {
        String viewName = tabTitles.get(viewPager.getCurrentItem());
        AddNewViewActivity_.intent(getActivity()).viewName(viewName).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so views saved elsewhere in the meantime appear.
        loadData();
    }

    private void loadData() {
        // The context is captured before the asynchronous query and checked when the results
        // arrive.
        Context context = getContext();
        compositeDisposable.add(dtmApplication.getAppDatabase().dashboardDAO().getAllNames().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(viewNames -> {
            // The list is rebuilt from scratch with the tray title first, so setupViewPager only
            // has to remove it when hiding is on.
            tabTitles.clear();
            tabTitles.add(requireContext().getString(R.string.zasobnik));
            tabTitles.addAll(viewNames);
            // false stops a locked state from finishing the activity during a plain reload.
            setupActivationCode(false);
            if (context != null)
                setupViewPager(false, context);
            invalidateOptionsMenu(); //to check if edition of custom views shall be enabled
        }));
    }


    private ViewsFragmentAdapter createAdapter() {
        return new ViewsFragmentAdapter(getChildFragmentManager()) {
            // Return the fragment for the position
            @Override
            public Fragment getItem(int position) {
                Fragment result;
                boolean isTray = position == 0;
                // With the tray hidden, every page, position 0 included, is a user dashboard named
                // by its tab title.
                if (shouldHideTray()) {
                    return UserDashboardFragment_.builder().viewName(String.valueOf(getPageTitle(position))).build();
                }
                if (isTray) {
                    // Only when the tray is shown does page 0 hold the receivers list.
                    result = RealReceiversFragment_.builder().build();
                } else {
                    result = UserDashboardFragment_.builder().viewName(String.valueOf(getPageTitle(position))).build();
                }
                return result;
            }

            // Return the number of views
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @Override
            public boolean isSpecialView(int position) {
                // With no titles, the page counts as special, which selects the global menu.
                if (tabTitles.isEmpty()) {
                    return true;
                }
                boolean isTray = position == 0;
                // True only for page 0 while the tray is shown. Example: with hiding off, position
                // 0 gives !(false || false) = true and position 2 gives false; with hiding on,
                // every position gives false.
                return !(shouldHideTray() || !isTray);
            }
        };
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.wirtual_pilot_dtm);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The menu and the saved page update only once a scroll has settled.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            invalidateOptionsMenu();
            currentPage = viewPager.getCurrentItem();
        }
    }

    private void invalidateOptionsMenu() {
        // Special pages get the global menu and all others the per-view menu. The activity menu is
        // invalidated only when the resource actually changes.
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
    }

    @Override
    public void onDownloadReceiversSettingsSuccessfully(boolean withPermanentOffMessage) {
        // Each child fragment that implements IRealReceiversDataListener is told to refresh; other
        // children are skipped.
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        if (fragments != null && !fragments.isEmpty()) {
            IRealReceiversDataListener listener;
            for (Fragment fragment : fragments) {
                if (fragment instanceof IRealReceiversDataListener) {
                    listener = (IRealReceiversDataListener) fragment;
                    listener.onRealReceiversDataChanged();
                }
            }
        }
    }

    @Override
    public void onDownloadReceiversSettingsError() {
        InfoUtil.showToast(getActivity(), requireContext().getString(R.string.error_during_data_download));
        // After the error toast the success path still runs, so the children are told to refresh
        // anyway.
        onDownloadReceiversSettingsSuccessfully(true);
    }

    @Override
    public void onInputStatusesChanged() {
        // Passes the status change on to each child fragment that implements InputStatusListener.
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        if (fragments != null && !fragments.isEmpty()) {
            InputStatusListener listener;
            for (Fragment fragment : fragments) {
                if (fragment instanceof InputStatusListener) {
                    listener = (InputStatusListener) fragment;
                    listener.onInputStatusesChanged();
                }
            }
        }
    }

    /**
     * Adds isSpecialView, which invalidateOptionsMenu uses to choose the menu for a page.
     */
    private static abstract class ViewsFragmentAdapter extends FragmentStatePagerAdapter {
        public ViewsFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        abstract boolean isSpecialView(int position);
    }
}
