/*
 * Gates entry to the main screen behind a first-run setup step, an activation check and an
 * optional stored app password. After injection the main screen opens at once if the stored
 * version code is current, the app is not locked and no password is set. After views are bound, an
 * older stored version code shows a setup screen, runs the migration step when needed and then
 * stores the current version. Otherwise, or when setup cannot open the main screen, the screen
 * either fetches the remaining free days from the server or asks for the password.
 */
package pl.calrolor.remote.android.activity

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.github.kubatatami.judonetworking.AsyncResult
import com.github.kubatatami.judonetworking.CacheInfo
import com.github.kubatatami.judonetworking.callbacks.ActivityCallback
import org.androidannotations.annotations.AfterInject
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Bean
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById
import pl.calrolor.remote.BuildConfig
import pl.calrolor.remote.R
import pl.calrolor.remote.android.DtmApplication
import pl.calrolor.remote.connection.Connection
import pl.calrolor.remote.data.Settings_
import pl.calrolor.remote.util.ActivationController
import pl.calrolor.remote.util.DeviceUtil
import pl.calrolor.remote.util.InfoUtil

/**
 * Checks the activation state and the app password before opening the main screen.
 */
@EActivity
open class GuardActivity : AppCompatActivity() {

    @Bean
    lateinit var dtmApplication: DtmApplication
    @Bean
    lateinit var activationController: ActivationController
    @Bean
    lateinit var connection: Connection
    @Bean
    lateinit var deviceUtil: DeviceUtil

    @ViewById(R.id.container)
    lateinit var container: View

    @ViewById(R.id.input)
    lateinit var input: EditText

    @ViewById(R.id.buttonGo)
    lateinit var buttonGo: View

    @ViewById(R.id.label)
    lateinit var label: TextView

    @ViewById(R.id.progressBar)
    lateinit var progressBar: ProgressBar

    /**
     * Each access builds a new Settings_ wrapper around this activity, so no settings object is
     * kept between calls.
     */
    private val settings: Settings_
        get() {
            return Settings_(this)
        }

    /**
     * Stored version codes below this value go through doRoomMigration.
     */
    private val ROOM_MIGRATION_VERSION = 84

    @AfterInject
    fun afterInject() {
        // May start MainActivity and finish before any view is bound, so afterViews must not
        // assume the guard screen stays visible.
        if (!hadOldVersion()) {
            checkMainActivityPath()
        }
    }

    @AfterViews
    fun afterViews() {
        // Runs on every start, whatever path follows.
        sendFcmTokenIfNotEmpty()

        // A fresh install also lands here, since its stored -1 is below the version code.
        if (hadOldVersion()) {
            container.visibility = View.VISIBLE
            input.visibility = View.GONE
            buttonGo.visibility = View.GONE
            label.setText(R.string.setting_up_app)
            progressBar.visibility = View.VISIBLE
            // Fresh installs skip the migration step because they have no old data; both branches
            // end in onRoomMigrationEnd.
            if (!isFreshInstallation()) {
                val lastVersion = settings.lastAppVersionCode().get()
                // Stored versions from 0 up to 83 go through the migration step; 84 up to
                // BuildConfig.VERSION_CODE - 1 skip it.
                if (lastVersion < ROOM_MIGRATION_VERSION) {
                    doRoomMigration()
                } else {
                    onRoomMigrationEnd()
                }
            } else {
                onRoomMigrationEnd()
            }
        } else {
            checkIsLocked()
        }
    }

    private fun isFreshInstallation(): Boolean {
        val versionCode = settings.lastAppVersionCode().get()
        // -1 is the stored marker for no recorded version, so only that exact value counts as a
        // fresh install.
        return versionCode != null && versionCode == -1
    }

    private fun sendFcmTokenIfNotEmpty() {
        dtmApplication.fetchAndSendFcmToken()
    }

    protected open fun doRoomMigration() {
        // The base implementation migrates nothing: it only shows a long toast and then continues
        // as if migration had finished.
        Toast.makeText(this, getString(R.string.reinstall_needed), Toast.LENGTH_LONG).show()
        onRoomMigrationEnd()
    }

    protected open fun onRoomMigrationEnd() {
        // Storing the version code makes hadOldVersion false from now on, so this setup screen is
        // shown once.
        settings.lastAppVersionCode().put(BuildConfig.VERSION_CODE)
        buttonGo.visibility = View.VISIBLE
        // If this opens the main screen, isNotLockedAndPasswordMatch is still true below, so
        // checkIsLocked is skipped.
        checkMainActivityPath()
        if (!isNotLockedAndPasswordMatch()) {
            checkIsLocked()
        }
    }

    private fun hadOldVersion(): Boolean {
        // For example, a stored 90 with a build code of 95 gives true, and a stored 95 gives
        // false.
        return settings.lastAppVersionCode().get() < BuildConfig.VERSION_CODE
    }

    private fun checkIsLocked() {
        if (activationController.isLocked()) {
            // The free-days request runs while the input is hidden and the activation explanation
            // is shown.
            checkDaysAsync()
            container.visibility = View.VISIBLE
            input.visibility = View.GONE
            label.setText(R.string.activation_expl)
        } else {
            container.visibility = View.VISIBLE
            input.visibility = View.VISIBLE
            label.setText(R.string.enter_password_to_unblock_app)
            // The setup step may have left the spinner shown.
            progressBar.visibility = View.INVISIBLE
        }
    }

    private fun checkDaysAsync() {
        // ActivityCallback is bound to this activity and delivers its results through the onSafe
        // callbacks.
        connection.getApi().freeDaysRemaining(deviceUtil.getDeviceId(), object : ActivityCallback<Int>(this) {
            override fun onSafeStart(cacheInfo: CacheInfo, asyncResult: AsyncResult) {
                super.onSafeStart(cacheInfo, asyncResult)
                progressBar.visibility = View.VISIBLE
            }

            override fun onSafeSuccess(result: Int) {
                super.onSafeSuccess(result)
                // Stores the server's count, so the later isLocked checks can use it.
                activationController.saveFreeDays(result)
            }

            override fun onSafeFinish() {
                super.onSafeFinish()
                progressBar.visibility = View.INVISIBLE
                // Checks again after the days are saved: if the app is no longer locked and no
                // password is set, the main screen opens.
                checkMainActivityPath()
            }
        })
    }

    protected fun checkMainActivityPath() {
        if (isNotLockedAndPasswordMatch()) {
            MainActivity_.intent(this).start()
            finish()
        }
    }

    private fun isNotLockedAndPasswordMatch(): Boolean
            = !activationController.isLocked() && checkPassword()

    private fun checkPassword(): Boolean {
        // A missing password is read as "", so this returns true only when no app password is
        // stored.
        val password = settings.appPassword().getOr("")
        return password.isEmpty()
    }

    @Click(R.id.buttonGo)
    fun onGoClick() {
        if (activationController.isLocked()) {
            // The guard is not finished here, so going back from registration returns to it.
            RegisterCodeActivity_.intent(this).start()
        } else {
            val password = settings.appPassword().getOr("")
            val passwordInput = input.text.toString()
            if (password.isEmpty()) {
                // With no password stored, any input is accepted and the main screen opens without
                // finishing the guard.
                MainActivity_.intent(this).start()
            } else if (passwordInput.isEmpty()) {
                InfoUtil.showToast(this, R.string.enter_password)
            } else {
                // Exact, case-sensitive comparison: with a stored "1234", input "1234" opens the
                // main screen, and "12" shows the bad-password toast.
                if (passwordInput == password) {
                    MainActivity_.intent(this).start()
                    finish()
                } else {
                    InfoUtil.showToast(this, R.string.bad_password)
                }
            }
        }
    }
}
