/*
 * Starts three pieces of startup work as soon as the view model is built: a feature-toggle refresh
 * through RxJava, a front page initialisation capped at 5000 ms, and a categories explorer
 * initialisation gated by a feature flag. The two public flags record only that the first two have
 * ended, whatever the outcome. The Rx subscription is kept in a CompositeDisposable cleared in
 * onCleared, while the coroutines end with viewModelScope. observeHandbrake runs apart from this
 * and renders remote config handbrake states into the activity.
 */
package com.oblera.nmp

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.categoriesexplorer.integration.CategoriesExplorerFacade
import com.oblera.nmp.frontpage.integration.FrontPageFacade
import com.oblera.nmp.remoteconfig.FirebaseRemoteConfigController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.notifications.tracking.NotificationTracking
import no.fenrivex.android.util.addTo
import no.fenrivex.storage.UserPreferences
import org.koin.core.context.GlobalContext

class NmpActivityViewModel(
    private val frontPageFacade: FrontPageFacade,
    private val categoryExplorerFacade: CategoriesExplorerFacade,
    private val notificationTracking: NotificationTracking,
    private val applicationContext: Context,
    private val userPreferences: UserPreferences,
    private val nmpLogWrapper: NmpLogWrapper
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * Set on the main thread when the toggle fetch completes, fails, times out or is disposed.
     */
    var featureTogglesFetchFinished: Boolean = false
    var initFrontPageFinished: Boolean = false

    /**
     * None of these calls waits for another; each starts asynchronous work and returns at once.
     */
    init {
        fetchFeatureToggles()
        initFrontPage()
        initCategoryExplorer()
    }

    fun initCategoryExplorer() {
        viewModelScope.launch {
            if (Feature.CATEGORIES_EXPLORER_CACHING.isSupported()) {
                categoryExplorerFacade.initialiseCategoriesExplorer()
            }
        }
    }

    @SuppressLint("RxDefaultScheduler")
    fun fetchFeatureToggles() {
        // The true value is never read; a fetch still running after 20 s errors with a timeout and
        // is logged like any other failure.
        FeatureToggles.ensureUpToDate()
            .toSingleDefault(true)
            .timeout(20, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { featureTogglesFetchFinished = true }
            .subscribe({ /* no-op */ }, { NmpLog.e(this, it) })
            .addTo(disposables)
    }

    fun initFrontPage() {
        nmpLogWrapper.dLocalOnly(TAG, "initFrontPage")
        viewModelScope.launch {
            // null when the front page initialisation did not finish in time
            val frontPageInitResult = withTimeoutOrNull(FRONT_PAGE_INITIALIZE_TIMEOUT_MILLISECONDS) {
                frontPageFacade.initialiseFrontpage()
            }
            // Set before the result check so a timed-out initialisation also counts as finished.
            initFrontPageFinished = true
            if (frontPageInitResult == null) {
                val message = "initFrontPage::initialiseFrontpage() took too long to complete"
                nmpLogWrapper.e(this, Exception(message))
            }
        }
    }

    /**
     * Shows the handbrake (the remote kill switch) over the activity whenever the remote config
     * asks for it. Suspends while collecting.
     */
    internal suspend fun observeHandbrake(activity: NmpActivity) {
        val remoteConfigController = GlobalContext.get().get<FirebaseRemoteConfigController>()
        // The lookup needs the activity's content view already set with a handbrake_container view
        // in it.
        val container = activity.findViewById<ComposeView>(R.id.handbrake_container)
        // Null values are skipped; each non-null display type is shown in the same container.
        remoteConfigController.showHandbrakeUI.filterNotNull().collect { displayType ->
            remoteConfigController.showUI(container, displayType)
        }
    }

    fun trackNotificationsEnabledAppLevel() = notificationTracking.trackNotificationsEnabledAppLevel(applicationContext, userPreferences)

    override fun onCleared() {
        super.onCleared()
        // Disposes a toggle fetch that is still running, which also runs its doFinally step.
        disposables.clear()
    }

    companion object {
        private const val TAG = "NmpActivityViewModel"
        private const val FRONT_PAGE_INITIALIZE_TIMEOUT_MILLISECONDS = 5000L
    }
}
