/*
 * Wraps the Refiner survey SDK so that it is set up, told who the user is, and sent screens,
 * events and forms only when the build is a debug build or the user has given analytics consent.
 * init starts the SDK once, then collects the login-state flow on an IO coroutine and switches to
 * the main thread to apply each value. updateUser caches the user id, which is -1 when logged out,
 * so the SDK is told only when the user changes.
 */
package no.fenrivex.android.track

import android.content.Context

import com.oblera.nmp.android.log.NmpLog

import io.refiner.Refiner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Flavor
import no.fenrivex.androidprivacy.consent.ConsentStore
import no.fenrivex.authdata.LoginState
import no.fenrivex.formatting.LocalisationUtils

class RefinerHelper(
    private val appContext: Context,
    private val consentStore: ConsentStore,
    private val loginState: LoginState,
) {
    private var isInitialized = false
    private var userId: Long = -1L // -1 if not logged in
    /**
     * Chosen once per instance from the build flavor; each of the four flavors maps to its own
     * project id.
     */
    private var projectId: String = when(Flavor.fromBuildConfig()) {
        Flavor.FINN -> "REFINER_PROJECT_ID_FINN"
        Flavor.TORI -> "REFINER_PROJECT_ID_TORI"
        Flavor.DBA -> "REFINER_PROJECT_ID_DBA"
        Flavor.BLOCKET -> "REFINER_PROJECT_ID_BLOCKET"
    }

    fun init() {
        // Without consent this does nothing and leaves the flag unset, so a later call can still
        // initialize.
        if (!isInitialized && canUseRefiner()) {
            initSDK(appContext)
            initListeners()
            // Applies the current login state immediately instead of waiting for the collector's
            // first value.
            updateUser(loginState.isLoggedIn())
            isInitialized = true
        }
    }

    private fun initSDK(appContext: Context) {
        try {
            Refiner.initialize(appContext, projectId, AppEnvironment.isDebug())
        } catch (e:Exception) {
            NmpLog.e(this, e.message.toString())
        }
    }

    private fun initListeners() {
        CoroutineScope(Dispatchers.IO).launch {
            launch {
                loginState.isLoggedInFlow().collect { logged ->
                    withContext(Dispatchers.Main) {
                        // Every flow value is applied on the main thread.
                        updateUser(logged)
                    }
                }
            }
        }
    }

    private fun updateUser(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            // Example: going from user 5 to user 7 calls identifyUser with "7" and no reset, while
            // a repeated 5 changes nothing.
            if (userId != loginState.userId) {
                NmpLog.d(this, "LOGIN USER: ${loginState.userId}")
                userId = loginState.userId
                Refiner.identifyUser(userId.toString(), locale = LocalisationUtils.getLocale().language)
            }
        } else {
            // Resets only if a user was identified, so repeated logged-out values don't call
            // resetUser.
            if (userId != -1L) {
                NmpLog.d(this, "LOGOUT USER")
                Refiner.resetUser()
                userId = -1L
            }
        }
    }

    fun showSurvey(surveyId: String) {
        if (canUseRefiner()) {
            Refiner.showForm(surveyId)
        }
    }

    fun trackScreen(screenName: String) {
        if (canUseRefiner()) {
            Refiner.trackScreen(screenName)
        }
    }

    fun trackEvent(eventName: String) {
        if (canUseRefiner()) {
            Refiner.trackEvent(eventName)
        }
    }

    private fun canUseRefiner(): Boolean {
        // Debug builds skip the consent check.
        return AppEnvironment.isDebug() || consentStore.hasAnalyticsConsent
    }

    fun surveyTest() {
        NmpLog.d(this, "surveyTest")
        if (canUseRefiner()) {
            // init does nothing after its first successful run, so this only matters if the SDK
            // was not set up yet.
            init()
            Refiner.showForm("cc4ae640-f99b-11ef-a4d2-fd8870144caa", AppEnvironment.isDebug())
        }
    }
}
