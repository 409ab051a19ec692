/*
 * Runs a fixed sequence of startup popups for an activity: notification permission, then consent,
 * then onboarding. A StateFlow holds the current step. A coroutine collects it and calls the
 * handler for that step. Each handler either shows its popup or calls nextPopup, so the steps
 * chain through flow emissions. The activity's lifecycle callbacks drive the controller, which
 * mirrors that lifecycle in its own registry to scope the collector. onCreate must run first,
 * because the registry is lateinit and every later callback touches it.
 */
package com.oblera.com.popup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.oblera.nmp.onboarding.OnboardingStorage

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.Feature
import no.fenrivex.android.Flavor
import no.fenrivex.android.util.PostNotificationPermissionHelper
import no.fenrivex.androidprivacy.consent.ConsentManager
import no.fenrivex.authdata.LoginState

import org.jetbrains.annotations.VisibleForTesting

class PopupController constructor(
    private val consentManager: ConsentManager,
    private val onboardingStorage: OnboardingStorage,
    private val loginState: LoginState,
    private val postNotificationPermissionHelper: PostNotificationPermissionHelper,
    // Defaults to Dispatchers.Main as everything here
    // has to happen on the Main Thread
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val flavor: Flavor = Flavor.fromBuildConfig(),
    private val showConsent: () -> Boolean = { Feature.PRIVACY_TCF_SOURCEPOINT.notSupported },
) : DefaultLifecycleObserver, LifecycleOwner {
    // Only ever set to CREATED, RESUMED or DESTROYED here; lifecycleScope and the popup collector
    // are bound to it.
    private lateinit var lifecycleRegistry: LifecycleRegistry
    // The live login-state subscription for the permission step; it is disposed on re-init, on
    // pause and when the permission result arrives.
    private var notificationPermissionDisposable: Disposable? = null
    private val longLivedDisposable = CompositeDisposable()

    // Starts at NONE; the first onResume moves it to NOTIFICATION_PERMISSION, which starts the
    // chain.
    @VisibleForTesting
    val popupPublisher = MutableStateFlow(PopupEvent.NONE)

    // Called to show onboarding for TORI and DBA; the default does nothing.
    var displayOnboarding: () -> Unit = {}

    override fun onCreate(owner: LifecycleOwner) {
        initLifecycleRegistry(owner)
        initPopupObserver(owner)
    }

    fun initLifecycleRegistry(owner: LifecycleOwner) {
        lifecycleRegistry = LifecycleRegistry(owner)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onResume(owner: LifecycleOwner) {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        // StateFlow does not re-emit an unchanged value, so if the chain paused at the permission
        // step (for example after onPause disposed its subscription), the handler is called
        // directly instead.
        if (popupPublisher.value == PopupEvent.NONE) {
            nextPopup(PopupEvent.NONE)
        } else {
            if (popupPublisher.value == PopupEvent.NOTIFICATION_PERMISSION &&
                !postNotificationPermissionHelper.hasAlreadyRequestedPermission()
            ) {
                initNotificationPermission(owner)
            }
        }
    }

    fun initPopupObserver(owner: LifecycleOwner) {
        // Collects on this controller's own lifecycle
        lifecycleScope.launch(dispatcher) {
            // Collection runs while the registry is CREATED or above and is cancelled once
            // onDestroy sets DESTROYED.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                popupPublisher.collect {
                    when (it) {
                        PopupEvent.NONE -> {
                            // Do Nothing
                        }

                        PopupEvent.NOTIFICATION_PERMISSION -> initNotificationPermission(owner)
                        PopupEvent.CONSENT -> displayConsentPopup()
                        PopupEvent.ONBOARDING -> checkBrandAndShowOnboarding()
                    }
                }
            }
        }
    }

    fun initNotificationPermission(owner: LifecycleOwner) {
        // Request post notification permission from the user once they are logged in
        notificationPermissionDisposable?.dispose()
        // Logged out, or already asked: skip on to consent. Logged in and not yet asked: the
        // helper asks, and the step advances later through onRequestPermissionsResult, unless the
        // helper returns false. The owner must be an AppCompatActivity or the cast throws.
        notificationPermissionDisposable = loginState.observeOnMain { loggedIn ->
            if (loggedIn && !postNotificationPermissionHelper.hasAlreadyRequestedPermission()) {
                val hasRequestedPermissions =
                    postNotificationPermissionHelper.handleNotificationsPermissions(
                        activity = owner as AppCompatActivity,
                        requestCode = NOTIFICATION_PERMISSION_REQUEST_CODE,
                    )
                if (!hasRequestedPermissions) {
                    nextPopup(PopupEvent.NOTIFICATION_PERMISSION)
                }
            } else {
                nextPopup(PopupEvent.NOTIFICATION_PERMISSION)
            }
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
    ) {
        // Other request codes are ignored. The subscription is dropped after advancing so a later
        // login change cannot advance the flow again.
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            nextPopup(PopupEvent.NOTIFICATION_PERMISSION)
            notificationPermissionDisposable?.dispose()
        }
    }

    fun displayConsentPopup() {
        // When the dialog is shown, both finish and failure advance to onboarding; otherwise the
        // step is skipped at once.
        if (showConsent()) {
            initConsentFinishListener()
            consentManager.presentConsentDialog()
        } else {
            nextPopup(PopupEvent.CONSENT)
        }
    }

    fun initConsentFinishListener() {
        consentManager.onConsentFinished = { nextPopup(PopupEvent.CONSENT) }
        consentManager.onConsentFailed = { nextPopup(PopupEvent.CONSENT) }
    }

    fun checkBrandAndShowOnboarding() {
        when (flavor) {
            // FINN and BLOCKET skip onboarding, which returns the chain to NONE.
            Flavor.FINN -> nextPopup(PopupEvent.ONBOARDING)
            Flavor.TORI -> showOnboarding()
            Flavor.DBA -> showOnboarding()
            Flavor.BLOCKET -> nextPopup(PopupEvent.ONBOARDING)
        }
    }

    fun showOnboarding() {
        if (onboardingStorage.shouldShowOnboarding()) {
            // Marked as seen before display, so it shows only once. After display the step stays
            // at ONBOARDING, since nothing here advances it.
            onboardingStorage.setHasSeenOnboarding()
            displayOnboarding()
        } else {
            nextPopup(PopupEvent.ONBOARDING)
        }
    }

    @VisibleForTesting
    fun nextPopup(currentState: PopupEvent) {
        // The argument is the step just finished, not the target: NONE goes to
        // NOTIFICATION_PERMISSION, then CONSENT, then ONBOARDING, then back to NONE.
        popupPublisher.value = when (currentState) {
            PopupEvent.NONE -> PopupEvent.NOTIFICATION_PERMISSION
            PopupEvent.NOTIFICATION_PERMISSION -> PopupEvent.CONSENT
            PopupEvent.CONSENT -> PopupEvent.ONBOARDING
            PopupEvent.ONBOARDING -> PopupEvent.NONE
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        notificationPermissionDisposable?.dispose()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        longLivedDisposable.clear()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    private companion object {
        private const val NOTIFICATION_PERMISSION_REQUEST_CODE = 66
    }
}
