/*
 * Gates entry to the main screen behind a one-time version setup, an activation lock and an
 * optional app password. afterInject tries the jump to MainActivity first. afterViews sends the
 * FCM token, then either runs setup or shows the lock or password screen. Setup shows a reinstall
 * notice for stored version codes below ROOM_MIGRATION_VERSION and then saves the current code.
 * The automatic jump happens only when activation is not locked and no password is stored.
 * Otherwise the Go button opens code registration while locked, or compares the typed password
 * with the stored one.
 */
package pl.calrolor.vremote.android.activity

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
import org.androidannotations.annotations.App
import org.androidannotations.annotations.Bean
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.ViewById

import pl.calrolor.vremote.BuildConfig
import pl.calrolor.vremote.R
import pl.calrolor.vremote.android.DtmApplication
import pl.calrolor.vremote.connection.Connection
import pl.calrolor.vremote.data.Settings_
import pl.calrolor.vremote.util.ActivationController
import pl.calrolor.vremote.util.DeviceUtil
import pl.calrolor.vremote.util.InfoUtil

@EActivity(R.layout.activity_guard)
open class GuardActivity : AppCompatActivity() {

    /**
     * Stored version codes below this value go through doRoomMigration; codes from this value up
     * to BuildConfig.VERSION_CODE - 1 skip it.
     */
    private val ROOM_MIGRATION_VERSION = 84

    @ViewById
    lateinit var container: View

    @ViewById
    lateinit var buttonGo: View

    @ViewById
    lateinit var progressBar: ProgressBar

    @ViewById
    lateinit var label: TextView

    @ViewById
    lateinit var input: EditText

    @Bean
    lateinit var connection: Connection

    @Bean
    lateinit var deviceUtil: DeviceUtil

    @Bean
    lateinit var activationController: ActivationController

    @App
    lateinit var dtmApplication: DtmApplication

    /**
     * A getter, not a stored field: every access constructs a new Settings_ around this activity.
     */
    private val settings: Settings_ get() = Settings_(this)

    @AfterInject
    fun afterInject() {
        // Runs before the views are bound, so it only tries the direct jump to the main screen
        // when no setup is pending. Setup is pending whenever the stored code is below the app's
        // version code, and -1 counts as below.
        if (!hadOldVersion()) {
            checkMainActivityPath()
        }
    }

    @AfterViews
    fun afterViews() {
        sendFcmTokenIfNotEmpty()
        if (hadOldVersion()) {
            container.visibility = View.VISIBLE
            input.visibility = View.GONE
            buttonGo.visibility = View.GONE
            label.setText(R.string.setting_up_app)
            progressBar.visibility = View.VISIBLE

            // With a build code of 90, a stored 80 shows the reinstall notice first, a stored 85
            // goes straight to onRoomMigrationEnd, and a stored -1 counts as a fresh install and
            // skips the notice.
            if (!isFreshInstallation()) {
                val lastVersion = settings.lastAppVersionCode().get()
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

    /**
     * True only for a stored code of -1; a null from get() gives false.
     */
    private fun isFreshInstallation(): Boolean {
        val version = settings.lastAppVersionCode().get()
        return version != null && version == -1
    }

    private fun sendFcmTokenIfNotEmpty() {
        // Send the FCM Token to the backend
        dtmApplication.fetchAndSendFcmToken()
    }

    /**
     * Open for subclasses; this version only shows a reinstall notice, then finishes setup the
     * same way as the other branches.
     */
    protected open fun doRoomMigration() {
        Toast.makeText(this, getString(R.string.reinstall_needed), Toast.LENGTH_LONG).show()
        onRoomMigrationEnd()
    }

    protected open fun onRoomMigrationEnd() {
        // Storing the app's version code makes hadOldVersion false on later launches, so the setup
        // branch runs once.
        settings.lastAppVersionCode().put(BuildConfig.VERSION_CODE)
        buttonGo.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE
        // This and the check below test the same condition, so only one of them acts: either the
        // main screen starts and this activity finishes, or the lock or password UI is shown.
        checkMainActivityPath()

        if (!isNotLockedAndPasswordMatch()) {
            checkIsLocked()
        }
    }

    private fun hadOldVersion(): Boolean {
        // Example: build 90 with a stored 90 gives false; a stored 89 or -1 gives true.
        return BuildConfig.VERSION_CODE > settings.lastAppVersionCode().get()
    }

    /**
     * Locked shows the activation explanation without a password field and refreshes the free-day
     * count from the server; unlocked shows the password field. Neither branch changes buttonGo
     * visibility.
     */
    private fun checkIsLocked() {
        if (activationController.isLocked()) {
            checkDaysAsync()
            container.visibility = View.VISIBLE
            input.visibility = View.GONE
            label.setText(R.string.activation_expl)

        } else {
            container.visibility = View.VISIBLE
            input.visibility = View.VISIBLE
            label.setText(R.string.enter_password_to_unblock_app)
        }
    }

    private fun checkDaysAsync() {
        // Asks the server for the free days remaining for this device id, through a callback tied
        // to this activity; the progress bar stays visible while the request runs.
        connection.api.freeDaysRemaining(deviceUtil.deviceId, object : ActivityCallback<Int>(this) {
            override fun onSafeStart(cacheInfo: CacheInfo, asyncResult: AsyncResult) {
                super.onSafeStart(cacheInfo, asyncResult)
                progressBar.visibility = View.VISIBLE
            }

            override fun onSafeSuccess(result: Int) {
                super.onSafeSuccess(result)
                // Only stores the count through ActivationController; nothing on screen changes
                // here.
                activationController.saveFreeDays(result)

            }

            override fun onSafeFinish() {
                super.onSafeFinish()
                progressBar.visibility = View.INVISIBLE
                // Re-evaluates the automatic jump after the request ends, so the lock state is
                // read again.
                checkMainActivityPath()
            }
        })
    }

    @Click(R.id.guardGo)
    fun onGoClick() {
        // While locked, Go leads to code registration. Otherwise, no stored password opens
        // MainActivity without finishing this screen. An empty entry or a mismatch shows a toast,
        // and a match opens MainActivity and finishes this screen.
        if (activationController.isLocked()) {
            RegisterCodeActivity_.intent(this).start()
        } else {
            val savedPass = settings.appPassword().getOr("")
            val password = input.text.toString()
            if (savedPass.isEmpty()) {
                MainActivity_.intent(this).start()
            } else if (password.isEmpty()) {
                InfoUtil.showToast(this, R.string.enter_password)
            } else if (password == savedPass) {
                MainActivity_.intent(this).start()
                finish()
            } else {
                InfoUtil.showToast(this, R.string.bad_password)
            }
        }
    }

    protected fun checkMainActivityPath() {
        if (isNotLockedAndPasswordMatch()) {
            MainActivity_.intent(this).start()
            finish()
        }
    }

    private fun isNotLockedAndPasswordMatch(): Boolean {
        return !activationController.isLocked() && checkPassword()
    }

    private fun checkPassword(): Boolean {
        // True only when no password is stored (a missing value reads as ""), so a set password
        // always blocks the automatic jump and must be typed on this screen.
        return settings.appPassword().getOr("").isEmpty()
    }
}
