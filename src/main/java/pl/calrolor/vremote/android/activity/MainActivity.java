/*
 * Hosts the main screen: a toolbar, a navigation drawer whose entries depend on stored
 * registration, activation, password and hide flags, and a container that shows one fragment at a
 * time. Data refreshes start from connectivity broadcasts, resume, the refresh button, a sync
 * broadcast or a successful receiver registration, and all go through refreshData. Results come
 * back through the IOnDownloadReceiversSettingsListener callbacks or through local broadcasts,
 * which pass them to the current fragment, stop the refresh spinner and update the last-sync
 * label. Registration, e-mail change and code transfer status checks run on plain worker threads,
 * write to the Settings_ and Temporary_ preferences, and post menu rebuilds back to the UI thread.
 */
package pl.calrolor.vremote.android.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.IntArrayRes;
import org.androidannotations.annotations.res.StringArrayRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.calrolor.vremote.Configuration;
import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.DtmApplication;
import pl.calrolor.vremote.android.dialog.AndroidAutoInfoDialog;
import pl.calrolor.vremote.android.dialog.ContactDetailsDialog;
import pl.calrolor.vremote.android.fragment.BaseFragment;
import pl.calrolor.vremote.android.fragment.HomeFragment_;
import pl.calrolor.vremote.android.view.MenuItemView;
import pl.calrolor.vremote.android.view.MenuItemView_;
import pl.calrolor.vremote.connection.Connection;
import pl.calrolor.vremote.connection.IOnDownloadReceiversSettingsListener;
import pl.calrolor.vremote.connection.InputStatusListener;
import pl.calrolor.vremote.connection.model.BasicRegisterInfoResult;
import pl.calrolor.vremote.connection.model.ContactInfoApiModel;
import pl.calrolor.vremote.connection.model.StatusResult;
import pl.calrolor.vremote.connection.model.StatusWithCodeResult;
import pl.calrolor.vremote.data.Settings_;
import pl.calrolor.vremote.data.Temporary_;
import pl.calrolor.vremote.util.ActivationController;
import pl.calrolor.vremote.util.AppUtil;
import pl.calrolor.vremote.util.ConnectionUtil;
import pl.calrolor.vremote.util.DeviceUtil;
import pl.calrolor.vremote.util.InfoUtil;
import pl.calrolor.vremote.util.Logger;
import pl.calrolor.vremote.util.SpinnerUtil;
import pl.calrolor.vremote.util.UpdateManager;

/**
 * AndroidAnnotations generates the MainActivity_ subclass that injects the annotated fields and
 * calls afterViews once the layout is bound. The activity is also the spinner listener, the
 * download listener handed to Connection, the password-dialog callback and the update-check
 * callback.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, IOnDownloadReceiversSettingsListener, AppUtil.IOnAppPasswordSetListener, UpdateManager.UpdateManagerCallbacks {

    /**
     * Request code used when starting AddReceiverActivity_ for a result; onResult is bound to the
     * same value, so the two must stay equal.
     */
    private static final int REGISTER_NEW_RECEIVER_REQUEST_CODE = 1989;
    /**
     * Only this result code makes onResult refresh data; any other result code, including the
     * error code below, is ignored.
     */
    public static final int REGISTER_NEW_RECEIVER_RESULT_CODE_OK = 1410;
    public static final int REGISTER_NEW_RECEIVER_RESULT_CODE_ERROR = 1939;
    /**
     * Broadcasts with this action are forwarded to the current fragment if it implements
     * InputStatusListener.
     */
    public static final String INPUT_STATUSES_CHANGED_ACTION = "pl.calrolor.vremote.input_statuses_changed";
    /**
     * Sent when the hide or show drawer entry is toggled, so that receivers of it can react to the
     * new shoudAccBeHide value.
     */
    public static final String CHANGE_PAGER = "change_pager";
    /**
     * Both download-complete actions lead to onDownloadReceiversSettingsSuccessfully; only this
     * one passes true, which also shows the "data updated" toast.
     */
    public static final String DOWNLOADED_COMPLETE_ACTION = "pl.calrolor.vremote.downloaded_complete_action";
    public static final String DOWNLOADED_COMPLETE_NO_INFO_ACTION = "pl.calrolor.vremote.downloaded_complete_action.no_info";
    /**
     * The intent is expected to carry the string extras receiverQr, receiverName and
     * receiverSerial, which are read by onContactInfoAction.
     */
    public static final String GET_CONTACT = "pl.calrolor.vremote.get_contact_info";
    /**
     * Receiving this action behaves like tapping the refresh button: data is refreshed and the
     * spinner starts.
     */
    public static final String SYNC_ACTION = "pl.calrolor.vremote.sync_action";
    @Bean
    Connection connection;
    @Bean
    DeviceUtil deviceUtil;
    @Bean
    AppUtil appUtil;
    @App
    DtmApplication dtmApplication;
    @ViewById
    Toolbar toolbar;
    @ViewById
    DrawerLayout drawerLayout;
    @ViewById
    LinearLayout menuContainer;
    @ViewById
    View refreshView;
    @ViewById
    Spinner synchroSpinner;
    @ViewById
    TextView lastSynchroValue;
    /**
     * Spinner labels; index i of this array must describe index i of synchroValues, because
     * onItemSelected uses the selected position to index synchroValues.
     */
    @StringArrayRes
    String[] synchroLables;
    /**
     * Sync intervals in seconds, compared against elapsed seconds in isRefreshNeeded; they must be
     * sorted ascending for the binarySearch in setupSynchronizationSpinner.
     */
    @IntArrayRes
    int[] synchroValues;
    @Pref
    Settings_ settings;
    @Pref
    Temporary_ temporary;
    @Bean
    UpdateManager updateManager;
    @Bean
    ActivationController activationController;
    @ViewById
    View mainContainer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * True only when onCreate received no saved state; afterViews uses it to add HomeFragment only
     * on a fresh start, because on recreation the fragment manager restores the existing fragment.
     */
    private boolean isRunFromScratch;
    /**
     * Holds the most recently started refresh rotation so that stopRefreshAnimation can cancel it.
     */
    private ObjectAnimator refreshAnimator;

    /**
     * Guard flags, one per status check, so overlapping refreshes do not start a second worker
     * thread for a check that is still running; each worker clears its own flag when it finishes.
     */
    private boolean checkingRegisterEmailStatus = false;
    private boolean checkingTransferCodeStatus = false;
    private boolean checkingChangeRegisterEmailStatus = false;
    private boolean checkingBasicRegistrationInfoStatus = false;

    /**
     * Set by the download-success handler just before it asks for basic registration info;
     * AuthorizeAppActivity_ is opened only while this is true, and both the basic-info and
     * register-e-mail workers clear it.
     */
    private boolean needAuthorizationIfRegistered = false;

    /**
     * Assigned in onResume, so it is null before the first resume; showContactInfo shows its
     * dialog through it.
     */
    FragmentManager fragmentManager;

    /**
     * Last connectivity state seen by onConnectivityChanged; it starts false, so the first
     * connected check counts as coming back online.
     */
    private boolean isNetworkOnline = false;

    /**
     * Decides whether a change in network state should trigger a refresh; the intent is never
     * read, which is why afterViews can call it directly with null.
     */
    BroadcastReceiver onConnectivityChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = ConnectionUtil.isConnected(context);
            boolean isRefreshNeeded = isRefreshNeeded();
            Log.i("mcn", "Is connected: "+isConnected);

            // Online and stale data: checkIsSynchroNeeded repeats the age check and refreshes.
            if (isConnected) {
                if (isRefreshNeeded) {
                    checkIsSynchroNeeded();
                } else {
                    // Online and data still fresh: refresh only on an offline-to-online
                    // transition, including the first call after launch, because isNetworkOnline
                    // starts false.
                    if (!isNetworkOnline) {
                        Logger.l("refreshData because was offline");
                        refreshData();
                    }
                }
            } else {
                // Offline with stale data: only a toast is shown, nothing is fetched.
                if (isRefreshNeeded) {
                    InfoUtil.showToast(context,getString(R.string.error_during_data_download));
                }
            }

            // Must be written after the checks above, because they compare the new state against
            // the previous one.
            isNetworkOnline = isConnected;
        }
    };

    /**
     * Rebuilds the drawer whenever the activation code changes, because activation decides which
     * entries are visible.
     */
    BroadcastReceiver onCodeChanges = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setupNavigationMenu();
        }
    };

    /**
     * Builds the UI, registers all seven receivers that onDestroy later unregisters, opens the
     * home fragment on a fresh start, runs one connectivity check, starts the update check and may
     * show the Android Auto info dialog.
     */
    @AfterViews
    void afterViews() {
        setupToolbar();
        setupDrawer();
        setupSynchronizationSpinner();
        setupLastSynchroLabel();

        IntentFilter connectivityIntentFilter = new IntentFilter();
            IntentFilter codeChangesIntentFilter = new IntentFilter();
            IntentFilter downloadedCompleteNoInfoIntentFilter = new IntentFilter();
            IntentFilter downloadedCompleteIntentFilter = new IntentFilter();
            IntentFilter syncActionIntentFilter = new IntentFilter();
            IntentFilter inputStatusesIntentFilter = new IntentFilter();
            IntentFilter getContactIntentFilter = new IntentFilter();

            connectivityIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // A plain action string, not a constant of this class; it must match exactly what the
            // sender of the code-change broadcast uses.
            codeChangesIntentFilter.addAction("ActivationController.CODE_CHANGED");
            downloadedCompleteNoInfoIntentFilter.addAction(DOWNLOADED_COMPLETE_NO_INFO_ACTION);
            downloadedCompleteIntentFilter.addAction(DOWNLOADED_COMPLETE_ACTION);
            syncActionIntentFilter.addAction(SYNC_ACTION);
            inputStatusesIntentFilter.addAction(INPUT_STATUSES_CHANGED_ACTION);
            getContactIntentFilter.addAction(GET_CONTACT);

        // Android 14 and later require an export flag when registering a receiver at runtime;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions here, while the
        // connectivity broadcast still arrives because it comes from the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(onConnectivityChanged, connectivityIntentFilter, Context.RECEIVER_NOT_EXPORTED);

            registerReceiver(onCodeChanges, codeChangesIntentFilter, Context.RECEIVER_NOT_EXPORTED);

            registerReceiver(onDownloadedCompleteNoInfo, downloadedCompleteNoInfoIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(onDownloadedComplete, downloadedCompleteIntentFilter, Context.RECEIVER_NOT_EXPORTED);

            registerReceiver(onSyncAction, syncActionIntentFilter, Context.RECEIVER_NOT_EXPORTED);

            registerReceiver(onContactInfoAction, getContactIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(onInputStatusesChanged, inputStatusesIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(onConnectivityChanged, connectivityIntentFilter);

            registerReceiver(onCodeChanges, codeChangesIntentFilter);

            registerReceiver(onDownloadedCompleteNoInfo, downloadedCompleteNoInfoIntentFilter);
            registerReceiver(onDownloadedComplete, downloadedCompleteIntentFilter);

            registerReceiver(onSyncAction, syncActionIntentFilter);
            registerReceiver(onContactInfoAction, getContactIntentFilter);

            registerReceiver(onInputStatusesChanged, inputStatusesIntentFilter);
        }

        // On recreation the restored fragment is kept; replacing it here would discard its state.
        if (isRunFromScratch) {
            openFragment(HomeFragment_.builder().build(), false);
        }

        // Runs the connectivity logic once at start-up, because a registered receiver is not
        // guaranteed to fire immediately.
        onConnectivityChanged.onReceive(this, null);

        // The result arrives through updateNeeded or updateNotNeeded.
        updateManager.checkForUpdate(this);

        // The dialog appears on every start until the boolean dontShowAAInfo in the private
        // androidauto preferences is set to true.
        if (!getBaseContext()
                .getSharedPreferences("androidauto", Context.MODE_PRIVATE)
                .getBoolean("dontShowAAInfo", false)
        ) {
            new AndroidAutoInfoDialog()
                    .show(getSupportFragmentManager(), "AAInfo");
        }
    }

    /**
     * Refreshes data and rebuilds the drawer each time the activity comes to the foreground, so
     * state changed by other activities (registration, passwords) is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The fragment manager is fetched again if the cached one has been destroyed, so the
        // dialog in showContactInfo is not shown through a dead manager.
        if (fragmentManager == null || fragmentManager.isDestroyed()) {
            fragmentManager = getSupportFragmentManager();
        }
        refreshData();
        setupNavigationMenu();
    }

    /**
     * Data is stale when the seconds since the stored last-sync time exceed the chosen interval.
     * Example: interval 900 s and last sync 1 200 000 ms ago gives 1200 s, and 1200 > 900, so the
     * result is true. With no stored time the default of -1 makes the difference about the current
     * epoch time, so the result is true.
     */
    private boolean isRefreshNeeded() {
        long lastSynchroTimeMillis = settings.lastSynchroTime().getOr(Long.valueOf(-1));
        long lastSynchroDiffMillis = System.currentTimeMillis() - lastSynchroTimeMillis;

        long intervalSeconds = settings.synchroInterval().getOr(Configuration.DEFAULT_SYNC_INTERVAL_S);
        long differenceSeconds = TimeUnit.MILLISECONDS.toSeconds(lastSynchroDiffMillis);

        return differenceSeconds > intervalSeconds;
    }

    /**
     * A stored -1 means no sync ever happened, so the refresh starts without comparing against the
     * interval.
     */
    private void checkIsSynchroNeeded() {
        long lastSynchroTimeMillis = settings.lastSynchroTime().getOr(Long.valueOf(-1));

        if(lastSynchroTimeMillis == -1) {
            refreshData();
        } else {
            boolean isRefreshNeeded = isRefreshNeeded();

            if (isRefreshNeeded) {
                refreshData();
            } else {
                Logger.l("Synchronization not needed!");
            }
        }
    }

    /**
     * Shows "today", "yesterday" or "N days ago" for the stored last-sync time; the day count is
     * truncated, so anything under 24 hours counts as zero days.
     */
    private void setupLastSynchroLabel() {
        long currentTimeMillis = System.currentTimeMillis();
        // Without a stored time the current time is used, which makes the label read "today".
        long lastSynchroTimeMillis = settings.lastSynchroTime().getOr(Long.valueOf(System.currentTimeMillis()));

        // Example: a sync at 23:00 with now at 08:00 the next morning is 9 hours, so days is 0 and
        // the day-of-month check below chooses "yesterday"; 30 hours gives days = 1 and the plural
        // branch.
        int days = (int) TimeUnit.MILLISECONDS.toDays(currentTimeMillis - lastSynchroTimeMillis);

        if (days == 0) {
            Calendar date = Calendar.getInstance();

            date.setTimeInMillis(currentTimeMillis);
            int currentDay = date.get(Calendar.DAY_OF_MONTH);

            date.setTimeInMillis(lastSynchroTimeMillis);
            int lastSynchroDay = date.get(Calendar.DAY_OF_MONTH);

            // When fewer than 24 hours have passed, a different day of the month can only be the
            // previous calendar day.
            if (currentDay == lastSynchroDay) {
                lastSynchroValue.setText(getString(R.string.today));
            } else {
                lastSynchroValue.setText(getString(R.string.yesterday));
            }
        } else {
            String dayLabel = getResources().getQuantityString(R.plurals.plural_day, days);
            // The number is written with no space before the plural day label, followed by a space
            // and the temu string.
            lastSynchroValue.setText(String.format(Locale.getDefault(), "%d%s %s", days, dayLabel, getString(R.string.temu)));
        }
    }

    /**
     * Shared by the refresh button, the sync broadcast and the receiver registration result: it
     * starts the fetch and the spinner, which stops in the success or error callback.
     */
    void onRefreshClick() {
        refreshData();
        rotateRefresh();
    }

    /**
     * Loads the contact details for a receiver on a worker thread, because the API call is
     * blocking, and then shows either a toast or a ContactDetailsDialog on the UI thread.
     */
    private void showContactInfo(String qrCode, String receiverName, String serialNumber) {
        String deviceId = deviceUtil.getDeviceId();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ContactInfoApiModel cInfo;
                try {
                    cInfo = connection.getApi().getContactInformationSync(qrCode, deviceId);
                } catch (Exception e) {
                    // Any failure ends the thread silently: no toast and no dialog.
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the server reports contact information as disabled, only a short
                        // toast is shown.
                        if(!cInfo.isEnabledContactInformation) {
                            Toast.makeText(MainActivity.this,getString(R.string.no_contact_information), Toast.LENGTH_SHORT).show();
                        } else {
                            ContactDetailsDialog dialog = ContactDetailsDialog.newInstance(
                                    receiverName, cInfo.companyName, cInfo.email, cInfo.phone, cInfo.note,
                                    deviceUtil.getDeviceId(), serialNumber);
                            // Skips the dialog if the cached fragment manager has been destroyed,
                            // which can happen when the activity goes away before the request
                            // finishes.
                            if(!fragmentManager.isDestroyed())
                                dialog.show(fragmentManager, "CDD");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the server whether the e-mail registration is confirmed. Status 0 moves the pending
     * registration from Temporary_ into Settings_; status 3 shows a "waiting for confirmation"
     * toast; any other status, including -1 after a failed call, changes nothing, so the next
     * refresh asks again.
     */
    private void getRegisterEmailStatus() {
        if(!checkingRegisterEmailStatus) {
            checkingRegisterEmailStatus = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A code already saved in Settings_ takes priority; the temporary code is used
                    // only while the saved one is empty.
                    String appCode = settings.appCode().get().isEmpty() ? temporary.appCode().get() : settings.appCode().get();

                    StatusResult result;
                    try {
                        result = connection.getApi().getRegisterEmailStatusSync(appCode, deviceUtil.getDeviceId());
                    } catch (Exception e) {
                        // A failed call is turned into status -1, which matches neither branch
                        // below.
                        result = new StatusResult();
                        result.status = -1;
                    }

                    // Promotion happens only once: after isRegisterConfirmed is set, refreshData
                    // no longer calls this method.
                    if (result.status == 0) {
                        if (!temporary.isRegisterConfirmed().get()) {
                            settings.edit().registeredEmail().put(temporary.registeredEmail().get()).apply();
                            settings.edit().registeredDeviceName().put(temporary.registeredDeviceName().get()).apply();
                            // The temporary app code is copied only when Settings_ has none, so an
                            // existing code is not overwritten.
                            if (settings.appCode().get().isEmpty() && !temporary.appCode().get().isEmpty())
                                settings.edit().appCode().put(temporary.appCode().get()).apply();
                            temporary.edit().registeredEmail().put("").apply();
                            temporary.edit().registeredDeviceName().put("").apply();
                            temporary.edit().appCode().put("").apply();
                            temporary.edit().isRegisterConfirmed().put(true).apply();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setupNavigationMenu();
                                }
                            });
                        }
                    } else if (result.status == 3) {
                        // Status 3 is the server's pending state; the check is repeated on each
                        // later refresh.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, getString(R.string.waiting_for_confirmation), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Both flags are cleared on every path, so a failed call does not block later
                    // checks.
                    checkingRegisterEmailStatus = false;
                    needAuthorizationIfRegistered = false;
                }
            }).start();
        }
    }

    /**
     * Asks whether moving the mobile code to this device has been approved, using the e-mail
     * stored in Temporary_. Status 0 saves the returned code and moves the pending e-mail and
     * device name into Settings_; status 3 shows a waiting toast.
     */
    private void getTransferMobileCodeStatus() {
        if(!checkingTransferCodeStatus) {
            checkingTransferCodeStatus = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("MCN - MA", "Sprawdzanie statusu przeniesienia kodu");

                    StatusWithCodeResult result;
                    try {
                        // A failed call becomes status -1, so nothing is written and
                        // isTransferConfirmed stays false.
                        result = connection.getApi().getTransferMobileCodeStatusSync(temporary.registeredEmail().get(), deviceUtil.getDeviceId());
                    } catch (Exception e) {
                        result = new StatusWithCodeResult();
                        result.status = -1;
                    }

                    Log.i("MCN - MA", "Status: "+result.status);
                    if (result.status == 0) {
                        // The code sent by the server replaces any app code already in Settings_.
                        settings.edit().appCode().put(result.mobileCode).apply();
                        settings.edit().registeredEmail().put(temporary.registeredEmail().get()).apply();
                        settings.edit().registeredDeviceName().put(temporary.registeredDeviceName().get()).apply();
                        temporary.edit().registeredEmail().put("").apply();
                        temporary.edit().registeredDeviceName().put("").apply();
                        temporary.edit().isTransferConfirmed().put(true).apply();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setupNavigationMenu();
                            }
                        });
                    } else if (result.status == 3) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, getString(R.string.waiting_for_transfer_confirmation), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // Cleared on every path, so the next refresh can check again.
                    checkingTransferCodeStatus = false;
                }
            }).start();
        }
    }

    /**
     * Asks whether the change of registered e-mail has been confirmed for the saved app code; on
     * status 0 the new address replaces the registered one and the change is marked as confirmed.
     */
    private void getChangeRegisterEmailStatus() {
        if(!checkingChangeRegisterEmailStatus) {
            checkingChangeRegisterEmailStatus = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("MCN - MA", "Sprawdzanie statusu zmiany emaila");


                    try {
                        StatusResult result = connection.getApi().getChangeRegisteredEmailStatusSync(settings.appCode().get(), deviceUtil.getDeviceId());

                        Log.i("MCN - MA", "Status: "+result.status);
                        if (result.status == 0) {
                            // An empty pending address leaves the registered e-mail as it is, but
                            // the change is still marked as confirmed.
                            if (!temporary.registeredNewEmail().get().isEmpty())
                                settings.edit().registeredEmail().put(temporary.registeredNewEmail().get()).apply();

                            temporary.edit().registeredNewEmail().put("").apply();
                            temporary.edit().isChangeEmailConfirmed().put(true).apply();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setupNavigationMenu();
                                }
                            });
                        } else if (result.status == 3) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, getString(R.string.waiting_for_change_confirmation), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Left unconfirmed, so the next refresh checks again.
                    }

                    checkingChangeRegisterEmailStatus = false;
                }
            }).start();
        }
    }

    /**
     * Asks the server whether this device is already registered; if it is and the download handler
     * has requested it, the returned e-mail is stored and the authorization screen is opened.
     */
    private void getBasicRegistrationInfoStatus() {
        if(!checkingBasicRegistrationInfoStatus) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkingBasicRegistrationInfoStatus = true;

                    BasicRegisterInfoResult result;
                    try {
                        result = connection.getApi().getBasicRegistrationInfoSync(deviceUtil.getDeviceId(), false);
                    } catch (Exception e) {
                        result = new BasicRegisterInfoResult();
                    }

                    // Nothing happens unless the server returned an e-mail and
                    // needAuthorizationIfRegistered is still set; after a failed call the result
                    // is a freshly built object.
                    if (result.email != null && needAuthorizationIfRegistered) {
                        temporary.edit().registeredEmail().put(result.email).apply();

                        // Runs on the worker thread; FLAG_ACTIVITY_NEW_TASK with CLEAR_TOP starts
                        // the authorization screen on top and clears activities above an existing
                        // instance.
                        AuthorizeAppActivity_.intent(MainActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).start();
                    }
                    checkingBasicRegistrationInfoStatus = false;
                    needAuthorizationIfRegistered = false;
                }
            }).start();
        }
    }

    /**
     * The single entry point for a data refresh: it stamps the sync time, starts the status checks
     * that are still unconfirmed, and then downloads the receiver settings with this activity as
     * the listener.
     */
    private void refreshData() {
        // The time is stamped when the attempt starts, not when it succeeds, so a failed download
        // still counts as a recent sync for isRefreshNeeded.
        settings.lastSynchroTime().put(System.currentTimeMillis());

        if(!temporary.isRegisterConfirmed().get())
            getRegisterEmailStatus();

        if(!temporary.isChangeEmailConfirmed().get())
            getChangeRegisterEmailStatus();

        if(!temporary.isTransferConfirmed().get())
            getTransferMobileCodeStatus();

        // Completion arrives either through the listener callbacks or through the
        // download-complete broadcasts; both stop the spinner.
        connection.downloadReceiversSettings(this);
    }

    /**
     * Spins the refresh icon one full turn every 850 ms at constant speed, repeating until
     * stopRefreshAnimation is called.
     */
    private void rotateRefresh() {
        refreshAnimator = ObjectAnimator.ofFloat(refreshView, "rotation", 0f, 90f, 180f, 270f, 360f);
        refreshAnimator.setRepeatMode(ValueAnimator.RESTART);
        refreshAnimator.setRepeatCount(ValueAnimator.INFINITE);
        refreshAnimator.setDuration(850);
        refreshAnimator.setInterpolator(new LinearInterpolator());
        refreshAnimator.start();
    }

    /**
     * Cancelling leaves the view at whatever angle it had reached, so the rotation is then reset
     * to zero.
     */
    private void stopRefreshAnimation() {
        if (refreshAnimator != null) {
            refreshAnimator.cancel();
            ViewCompat.setRotation(refreshView, 0f);
        }
    }

    /**
     * Fills the spinner with the interval labels and selects the entry for the stored interval.
     */
    private void setupSynchronizationSpinner() {
        SpinnerAdapter spinnerAdapter = SpinnerUtil.createAdapter(this, Arrays.asList(synchroLables));
        synchroSpinner.setOnItemSelectedListener(this);
        synchroSpinner.setAdapter(spinnerAdapter);
        // binarySearch returns the index of the stored value only when synchroValues is sorted and
        // contains it; the selection then fires onItemSelected, which stores the same value again.
        synchroSpinner.setSelection(Arrays.binarySearch(synchroValues, settings.synchroInterval().get()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the generated subclass binds the views and calls afterViews, so the
        // flag is set in time.
        isRunFromScratch = savedInstanceState == null;
    }

    /**
     * Unregisters the same seven receivers that afterViews registers; adding a receiver there
     * requires adding it here too, or it leaks.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(onConnectivityChanged);
        unregisterReceiver(onCodeChanges);
        unregisterReceiver(onDownloadedCompleteNoInfo);
        unregisterReceiver(onDownloadedComplete);
        unregisterReceiver(onSyncAction);
        unregisterReceiver(onContactInfoAction);
        unregisterReceiver(onInputStatusesChanged);
        super.onDestroy();
    }

    /**
     * Replaces whatever fragment is in the container, using the fragment's class name both as its
     * tag and as its back-stack name.
     */
    public void openFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        String name = fragment.getClass().getName();
        // Pops the top back-stack entry, if there is one, before the replace is committed, so at
        // most one replaced screen sits under the new one.
        fm.popBackStack(null, 0);
        fragmentTransaction.replace(R.id.container, fragment, name);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(name);
        }
        fragmentTransaction.commit();
    }

    public void setupTitle(String title) {
        toolbar.setTitle(title);
    }

    private void setupDrawer() {
        actionBarDrawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // syncState is posted so the hamburger icon matches the drawer state after the layout has
        // been done.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                actionBarDrawerToggle.syncState();
            }
        });

        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        setupNavigationMenu();
        // A refresh tap also sends the push token again before starting the data refresh.
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFcmTokenIfNotEmpty();
                onRefreshClick();
            }
        });
    }

    private void sendFcmTokenIfNotEmpty() {
        dtmApplication.fetchAndSendFcmToken();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * The container is assumed to hold only BaseFragment subclasses; any other fragment there
     * would make this cast throw.
     */
    public BaseFragment getCurrentFragment() {
        return (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Called through AndroidAnnotations when AddReceiverActivity_ returns; on success the new
     * receiver is fetched straight away.
     */
    @OnActivityResult(REGISTER_NEW_RECEIVER_REQUEST_CODE)
    void onResult(int resultCode) {
        if (resultCode == REGISTER_NEW_RECEIVER_RESULT_CODE_OK) {
            refreshData();
            rotateRefresh();
        }
    }

    /**
     * Saves the interval at the same index as the chosen label; isRefreshNeeded reads it on the
     * next connectivity check.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        settings.synchroInterval().put(synchroValues[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Passes the start of a download on to the current fragment, if it listens for downloads.
     */
    @Override
    public void onDownloadReceiversSettingsStarted() {
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof IOnDownloadReceiversSettingsListener) {
            ((IOnDownloadReceiversSettingsListener) currentFragment).onDownloadReceiversSettingsStarted();
        }
    }

    /**
     * The no-info variant leads to a success call with false, so the "data updated" toast is not
     * shown.
     */
    BroadcastReceiver onDownloadedCompleteNoInfo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadReceiversSettingsSuccessfully(false);
        }
    };

    BroadcastReceiver onDownloadedComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadReceiversSettingsSuccessfully(true);
        }
    };

    /**
     * Handles a finished receiver-settings download: it tells the fragment, may show a toast,
     * keeps the stored registration consistent with the activation state, and resets the refresh
     * UI.
     */
    @Override
    public void onDownloadReceiversSettingsSuccessfully(boolean isNotScheduled) {
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment instanceof IOnDownloadReceiversSettingsListener) {
            ((IOnDownloadReceiversSettingsListener) currentFragment).onDownloadReceiversSettingsSuccessfully(isNotScheduled);
        }

        // True comes from user-started refreshes and the DOWNLOADED_COMPLETE_ACTION broadcast;
        // only then is the user told that data changed.
        if(isNotScheduled) {
            InfoUtil.showToast(this, R.string.data_has_been_updated);
            Log.i("MCN", "Dane uaktualnione");
        }

        // Without activation, the registered e-mail and device name are cleared, which also makes
        // the drawer hide the register-e-mail entry on its next rebuild.
        if (!activationController.isUnlocked()) {
            settings.edit().registeredEmail().put("").apply();
            settings.edit().registeredDeviceName().put("").apply();
        } else {
            // Activated, confirmed, but with no app code and no registered e-mail: the server is
            // asked whether this device already has a registration that needs authorizing.
            if(
                    settings.appCode().get().equals("") &&
                    settings.registeredEmail().get().equals("") &&
                    temporary.isRegisterConfirmed().get()
            ) {
                Log.i("MCN", "Sprawdzam status rejestracji...");
                needAuthorizationIfRegistered = true;
                getBasicRegistrationInfoStatus();
            }
        }
        // Stopped on both success and error, so the spinner never keeps turning after a download
        // ends.
        stopRefreshAnimation();
        setupLastSynchroLabel();
    }

    /**
     * Lets other components start a user-style refresh with spinner.
     */
    BroadcastReceiver onSyncAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefreshClick();
        }
    };

    /**
     * Reads the receiver's QR code, name and serial from the intent extras and loads its contact
     * details; a missing extra is passed on as null.
     */
    BroadcastReceiver onContactInfoAction = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String qr = intent.getStringExtra("receiverQr");
            String name = intent.getStringExtra("receiverName");
            String serial = intent.getStringExtra("receiverSerial");
            showContactInfo(qr, name, serial);
        }
    };

    /**
     * Forwards input status changes to the current fragment if it implements InputStatusListener;
     * other fragments ignore them.
     */
    BroadcastReceiver onInputStatusesChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseFragment currentFragment = getCurrentFragment();
            if (currentFragment != null && currentFragment instanceof InputStatusListener) {
                ((InputStatusListener) currentFragment).onInputStatusesChanged();
            }
        }
    };

    /**
     * On failure the fragment is told, the spinner stops, and the label still shows the last-sync
     * time stamped when the refresh started.
     */
    @Override
    public void onDownloadReceiversSettingsError() {
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof IOnDownloadReceiversSettingsListener) {
            ((IOnDownloadReceiversSettingsListener) currentFragment).onDownloadReceiversSettingsError();
        }
        stopRefreshAnimation();
        setupLastSynchroLabel();
    }

    /**
     * An open drawer takes the back press; only a closed drawer lets the default back handling
     * run.
     */
    @Override
    public void onBackPressed() {
        if (!closeDrawerIfNeeded()) {
            super.onBackPressed();
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Returns whether the left drawer was visible, which tells onBackPressed whether the press has
     * been handled.
     */
    private boolean closeDrawerIfNeeded() {
        boolean isOpen = drawerLayout.isDrawerVisible(Gravity.LEFT);
        if (isOpen) {
            drawerLayout.closeDrawers();
        }
        return isOpen;
    }

    /**
     * Both password callbacks only rebuild the drawer, so the set and clear entries swap according
     * to the stored password state.
     */
    @Override
    public void onPasswordNotSet() {
        setupNavigationMenu();
    }

    @Override
    public void onPasswordSet() {
        setupNavigationMenu();
    }

    /**
     * Rebuilds the whole drawer from scratch on each call, so it is safe to call repeatedly. Each
     * entry's visibility comes from the current state: hide flag, saved password, activation and
     * registered e-mail. Entries not matched by any rule keep the view's default visibility.
     */
    private void setupNavigationMenu() {
        menuContainer.removeAllViews();
        List<MenuItem> menuItems = MenuItem.getMenuItems();
        for (final MenuItem item : menuItems) {
            MenuItemView view = MenuItemView_.build(this);
            view.initialize(item);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            menuContainer.addView(view, params);

            // The hide and show entries are mutually exclusive: exactly one of the pair is visible
            // for a given flag value.
            boolean shouldHideAcc = settings.shoudAccBeHide().getOr(false);

            if (shouldHideAcc && item.getItemId() == MenuItem.drawerShowAcc)
                view.setVisibility(View.VISIBLE);
            if (shouldHideAcc && item.getItemId() == MenuItem.drawerHideAcc)
                view.setVisibility(View.GONE);

            if (!shouldHideAcc && item.getItemId() == MenuItem.drawerShowAcc)
                view.setVisibility(View.GONE);
            if (!shouldHideAcc && item.getItemId() == MenuItem.drawerHideAcc)
                view.setVisibility(View.VISIBLE);

            // The set-password and clear-password entries follow the same pattern: a saved
            // password shows clear and hides set, no password does the reverse.
            boolean isPasswordSaved = appUtil.isPasswordSaved();

            if (isPasswordSaved && item.getItemId() == MenuItem.drawerClearPassword)
                view.setVisibility(View.VISIBLE);

            if (isPasswordSaved && item.getItemId() == MenuItem.drawerSetPassword)
                view.setVisibility(View.GONE);

            if (!isPasswordSaved && item.getItemId() == MenuItem.drawerClearPassword)
                view.setVisibility(View.GONE);

            if (!isPasswordSaved && item.getItemId() == MenuItem.drawerSetPassword)
                view.setVisibility(View.VISIBLE);

            // Once activated, the register-code and transfer entries are hidden; before activation
            // their visibility is left as it is.
            boolean isActivated = activationController.isUnlocked();

            if(isActivated && item.getItemId() == MenuItem.drawerRegisterCode)
                view.setVisibility(View.GONE);

            if(isActivated && item.getItemId() == MenuItem.drawerTransferPermissions)
                view.setVisibility(View.GONE);

            // Register-e-mail appears only when the device is activated and no e-mail is
            // registered yet; in every other case it is hidden.
            boolean isRegisteredEmail = !settings.registeredEmail().get().equals("");

            if(isRegisteredEmail && item.getItemId() == MenuItem.drawerRegisterEmail)
                view.setVisibility(View.GONE);
            else if (!isRegisteredEmail && item.getItemId() == MenuItem.drawerRegisterEmail)
                if (!isActivated)
                    view.setVisibility(View.GONE);
                else
                    view.setVisibility(View.VISIBLE);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleMenuItemsClick(item);
                }
            });
        }
    }

    /**
     * Dispatches a drawer tap by item id: navigation entries close the drawer and start their
     * screen, while the hide/show and password entries update settings and rebuild the drawer.
     */
    private void handleMenuItemsClick(MenuItem menuItem) {
        if (menuItem.getItemId() == MenuItem.drawerRegisterReceiver) {
            drawerLayout.closeDrawers();
            AddReceiverActivity_.intent(this).startForResult(REGISTER_NEW_RECEIVER_REQUEST_CODE);
        } else if (menuItem.getItemId() == MenuItem.drawerAboutApp) {
            drawerLayout.closeDrawers();
            AboutAppActivity_.intent(this).start();
        } else if (menuItem.getItemId() == MenuItem.drawerRegisterCode) {
            drawerLayout.closeDrawers();
            RegisterCodeActivity_.intent(this).start();
        } else if (menuItem.getItemId() == MenuItem.drawerTransferPermissions) {
            drawerLayout.closeDrawers();
            TransferCodeActivity_.intent(this).start();
        } else if (menuItem.getItemId() == MenuItem.drawerRegisterEmail) {
            drawerLayout.closeDrawers();
            BindEmailActivity_.intent(this).start();
        } else if (menuItem.getItemId() == MenuItem.drawerAndroidAuto) {
            drawerLayout.closeDrawers();
            AndroidAutoActivity_.intent(this).start();
        } else if (menuItem.getItemId() == MenuItem.drawerHideAcc) {
            // Saving the flag before the rebuild makes the hide entry disappear and the show entry
            // appear immediately.
            settings.shoudAccBeHide().put(true);
            setupNavigationMenu();
            sendBroadcast(new Intent(CHANGE_PAGER));
            closeDrawerIfNeeded();
        } else if (menuItem.getItemId() == MenuItem.drawerShowAcc) {
            // Restricting the intent to this package delivers it only to this app's receivers.
            settings.shoudAccBeHide().put(false);
            setupNavigationMenu();
            Intent intent = new Intent(CHANGE_PAGER);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            closeDrawerIfNeeded();
        } else if (menuItem.getItemId() == MenuItem.drawerSetPassword) {
            // The dialog reports back through onPasswordSet or onPasswordNotSet on this activity.
            appUtil.showAppPasswordDialog(this);
        } else if (menuItem.getItemId() == MenuItem.drawerClearPassword) {
            // Success shows a "password cleared" toast; either outcome rebuilds the drawer.
            appUtil.clearPassword(new AppUtil.IOnAppPasswordSetListener() {
                @Override
                public void onPasswordNotSet() {
                    setupNavigationMenu();
                }

                @Override
                public void onPasswordSet() {
                    InfoUtil.showToast(MainActivity.this, R.string.password_cleared);
                    setupNavigationMenu();
                }
            });
        }
    }

    /**
     * A required update saves the force-update flag, sends the user to the store and closes this
     * activity.
     */
    @Override
    public void updateNeeded() {
        settings.shouldShowForceUpdate().put(true);
        InfoUtil.showToast(this, R.string.update_an_app);
        openGooglePlay();
        finish();
    }

    @Override
    public void updateNotNeeded() {
        settings.shouldShowForceUpdate().put(false);
    }

    /**
     * Tries the store app first through the market scheme and falls back to the web store page in
     * a browser when no app handles that scheme.
     */
    private void openGooglePlay() {
        String packageName = getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException ex) {
            uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * A drawer entry: an icon resource, a title resource and one of the id constants below, which
     * handleMenuItemsClick and setupNavigationMenu match on.
     */
    public static class MenuItem {
        /**
         * The ids only need to be distinct; the drawer order is set by getMenuItems, not by these
         * values.
         */
        public static final int drawerRegisterReceiver = 0;
        public static final int drawerRegisterCode = 1;
        public static final int drawerTransferPermissions = 2;
        public static final int drawerRegisterEmail = 3;
        public static final int drawerAndroidAuto = 4;
        public static final int drawerHideAcc = 5;
        public static final int drawerShowAcc = 6;
        public static final int drawerSetPassword = 7;
        public static final int drawerClearPassword = 8;
        public static final int drawerAboutApp = 9;
        public int icon;
        public int title;
        public int id;

        public MenuItem(int icon, int title, int id) {
            this.icon = icon;
            this.title = title;
            this.id = id;
        }

        public int getItemId() {
            return id;
        }

        /**
         * Builds a new list on each call, in the order the drawer shows its entries.
         */
        public static List<MenuItem> getMenuItems() {
            List<MenuItem> menuItems = Arrays.asList(
                    new MenuItem(R.drawable.ic_register_receiver_2, R.string.menu_register_receiver, drawerRegisterReceiver),
                    new MenuItem(R.drawable.ic_register_code, R.string.menu_register_code, drawerRegisterCode),
                    new MenuItem(R.drawable.baseline_call_missed_outgoing_24, R.string.transfer_permissions, drawerTransferPermissions),
                    new MenuItem(R.drawable.baseline_app_registration_24, R.string.register_code,drawerRegisterEmail),
                    new MenuItem(R.drawable.ic_androidauto_48, R.string.android_auto, drawerAndroidAuto),
                    new MenuItem(R.drawable.ic_work_white_24dp, R.string.menu_hide_zas, drawerHideAcc),
                    new MenuItem(R.drawable.ic_work_white_24dp, R.string.menu_show_zas, drawerShowAcc),
                    new MenuItem(R.drawable.ic_lock_open_white_24dp, R.string.menu_set_pass, drawerSetPassword),
                    new MenuItem(R.drawable.ic_lock_outline_white_24dp, R.string.menu_clear_pass, drawerClearPassword),
                    new MenuItem(R.drawable.ic_menu_about, R.string.menu_about_app, drawerAboutApp)
            );
            // Copied into an ArrayList so that callers get a list they can resize, unlike the
            // fixed-size list from Arrays.asList.
            return new ArrayList<>(menuItems);
        }
    }
}
