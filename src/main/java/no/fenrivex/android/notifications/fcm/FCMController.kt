/*
 * Lifecycle controller bound to an activity. It registers the device for push whenever the login
 * state reports logged in, and it checks Google Play services availability on each resume. The
 * login subscription is opened in onCreate and disposed in onDestroy, so login callbacks stop
 * after destruction. A Play services resolution dialog is attempted at most once per controller
 * instance.
 */
package no.fenrivex.android.notifications.fcm

import android.app.ActivityManager
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.birkett.controllers.Controller
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.disposables.Disposable
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.appupgrade.AppUpgradeUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.fcm.data.FCMDeviceHandler

public class FCMController(
    private val activity: FragmentActivity,
    private val deviceHandler: FCMDeviceHandler,
    private val loginState: LoginState
) : Controller() {

    private var loggedIn: Boolean = loginState.isLoggedIn
    private var loginDisposable: Disposable? = null
    private var hasAttemptedGPlayUpdate = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginDisposable = loginState.observeOnMain { onLoginChanged(it) }
    }

    public override fun onDestroy() {
        loginDisposable?.dispose()
        super.onDestroy()
    }

    public override fun onResume() {
        super.onResume()
        checkPlayServices()
    }

    internal fun onLoginChanged(isLoggedIn: Boolean) {
        // Registration runs on every true emission, including repeated ones. A false emission only
        // updates the stored flag.
        if(isLoggedIn) {
            deviceHandler.registerDevice()
        }

        loggedIn = isLoggedIn
    }

    private fun checkPlayServices() {
        // Prompt at most once, and never for monkey runs or test environments.
        // Missing or invalid Play services are not reported for AppGallery installs.
        if (!ActivityManager.isUserAMonkey() &&
            !AppEnvironment.isTestEnvironment() &&
            !hasAttemptedGPlayUpdate) {
            val gPlay = GoogleApiAvailability.getInstance()
            val resultCode = gPlay.isGooglePlayServicesAvailable(activity)
            // For example, SERVICE_MISSING on an AppGallery install fails the inner test and shows
            // nothing. The same code on any other install, or any other non-success code, moves on
            // to the resolvable check.
            if (resultCode != ConnectionResult.SUCCESS &&
                (resultCode != ConnectionResult.SERVICE_MISSING && resultCode != ConnectionResult.SERVICE_INVALID || !AppUpgradeUtils.isInstalledFromHuaweiAppGallery(activity))
            ) {
                if (gPlay.isUserResolvableError(resultCode)) {
                    // The flag is set only when a dialog is attempted, so unresolvable errors are
                    // checked again on every resume.
                    hasAttemptedGPlayUpdate = true
                    gPlay.getErrorDialog(activity, resultCode, 9000)?.show()
                }
            }
        }
    }
}
