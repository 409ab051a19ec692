/*
 * Presenter for an ad management screen. takeView opens a fresh IO coroutine scope and loads the
 * ad summary, upsale products, legacy actions, statistics, trade review action and sales process
 * into one bundle, which it stores in state and renders on the main thread. User actions run as Rx
 * requests held in disposable and navigationDisposable. dropView clears the view, disposes both
 * and cancels the scope, so takeView must come first: until then the scope is null and fetches are
 * skipped. A failed summary shows an error, while the other sources fall back to null or an empty
 * list.
 */
package com.oblera.nmp.mobility.adinput.managead

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri

import com.oblera.nmp.realestate.adinput.managead.makeErrorToast
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.foundation.adinput.ad.SupportedAdTypes
import com.oblera.nmp.foundation.adinput.managead.AdActionMethod
import com.oblera.nmp.foundation.adinput.managead.AdActionName
import com.oblera.nmp.foundation.adinput.managead.AdStatusType
import com.oblera.nmp.foundation.adinput.managead.AdSummaryAction
import com.oblera.nmp.foundation.adinput.managead.AdSummaryResult
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.managead.net.AdManagementService
import com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsResult
import com.oblera.nmp.foundation.adinput.managead.net.AdStatisticsService
import com.oblera.nmp.foundation.adinput.managead.net.LegacyAdActions
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdManagementNavigator
import com.oblera.nmp.mobility.tjm.shared.components.salesprocess.UserEventUi
import com.oblera.nmp.mobility.tjm.shared.layout.tracking.TjmTracking
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.SalesProcessService
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.SalesProcessStepDto
import com.oblera.nmp.reviewmanager.NmpReviewManager

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingle
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.trust.core.model.TradeReviewAction
import no.fenrivex.trust.core.repository.TradeReviewActionRepository

/**
 * Implements the Presenter contract for AdManagementView, and reads adId, title, imageUrl, adType
 * and the last loaded bundle from the shared state.
 */
@Suppress("TooManyFunctions")
class AdManagementPresenter(
    val state: AdManagementState,
    private val auth: Auth,
    private val userAdService: AdManagementService,
    private val summaryService: AdSummaryService,
    private val statisticsService: AdStatisticsService,
    private val tradeReviewActionRepo: TradeReviewActionRepository,
    private val saleProcessService: SalesProcessService,
    val pulseTrackerHelper: PulseTrackerHelper,
    private val upsaleRepository: UpsaleRepositoryImpl,
    private val navigation: MobilityAdManagementNavigator,
    private val reviewManager: NmpReviewManager,
) : Presenter<AdManagementView> {

    /**
     * A new scope is created on each takeView, so cancelling it in dropView stops every fetch
     * launched since. While it is null, fetchAdManagementContent only shows progress and launches
     * nothing.
     */
    private var scope: CoroutineScope? = null
    /**
     * Holds the current ad action request, and after a dispose action it holds the follow-up trade
     * review lookup. Each new action disposes the previous one, so only one such request is
     * tracked at a time.
     */
    private var disposable: Disposable? = null
    /**
     * Holds the trust button lookup or the delayed navigation after confetti. It is kept apart
     * from disposable so that a new action request does not cancel it.
     */
    private var navigationDisposable: Disposable? = null
    override var view: AdManagementView? = null

    override fun takeView(view: AdManagementView) {
        this.view = view
        // The scope runs on Dispatchers.IO, so view calls made inside it must switch back to Main.
        scope = CoroutineScope(Dispatchers.IO + Job())

        pulseTrackerHelper.track(AdInputTracking.trackViewAdminAd(state.adId))
        fetchAdManagementContent()
    }

    override fun dropView() {
        this.view = null
        disposable?.dispose()
        navigationDisposable?.dispose()
        scope?.cancel()
    }

    /**
     * Passing false refreshes the content without covering the screen, which is how the dispose
     * flow reloads after the confetti.
     */
    internal fun fetchAdManagementContent(fullScreenProgress: Boolean = true) {
        if (fullScreenProgress) {
            view?.showProgress()
        }

        scope?.launch {
            fetchAdManagementContentCoroutine()
        }
    }

    suspend fun fetchAdManagementContentCoroutine() {
        // The summary is fetched first because its adType is needed for the unselected upsale
        // lookup. An exception from it skips every later fetch and goes to handleException. Null
        // upsale lists become empty lists.
        supervisorScope {
            try {
                val adSummary = fetchAdSummary()
                val selectedUpsales = upsaleRepository.getSelectedProducts(state.adId)
                val unselectedUpsales = upsaleRepository.getUnselectedProducts(adSummary.adType, state.adId)

                val result = AdManagementBundle(
                    summary = adSummary,
                    legacyActions = fetchLegacyAdActions(),
                    stats = fetchAdStatistics(),
                    reviewAction = fetchTradeReviewAction(),
                    currentSalesProcess = fetchSaleProcessEntries(),
                    selectedProducts = selectedUpsales ?: emptyList(),
                    unselectedProducts = unselectedUpsales ?: emptyList(),
                )

                // Stored before rendering, so that onEditorActionClicked can read the ad status
                // and adType from the bundle.
                state.resultsBundle = result

                withContext(Dispatchers.Main) {
                    view?.renderResults(result)
                }
            } catch (e: Exception) {
                handleException(e)
            }
        }
    }

    suspend fun fetchLegacyAdActions(): LegacyAdActions? {
        return tryOrNull { userAdService.getUserAd(state.adId) }
    }

    suspend fun fetchAdSummary(): AdSummaryResult {
        // awaitSingle suspends until the Single emits. Its error is not caught here, so a missing
        // summary fails the whole load.
        return summaryService.getUserAd(state.adId).awaitSingle()
    }

    suspend fun fetchAdStatistics(): AdStatisticsResult? {
        return tryOrNull { statisticsService.getStatistics(state.adId) }
    }

    fun onExternalLinkActionClicked(action: AdSummaryAction) {
        // Example: with a web server of "x/" and a path of "/a", the trailing slash is trimmed and
        // the url becomes "x/a". A path without a leading slash is appended to the web server
        // exactly as it is.
        val webServer = AppEnvironment.webServer
        // Avoid a double slash when the path already starts with one
        val baseUrl = if (action.urlPath.startsWith('/')) {
            webServer.trimEnd { it == '/' }
        } else {
            webServer
        }
        val url = baseUrl + action.urlPath

        view?.context?.let { context ->
            auth.openExternalLink(context, url)
        }
    }

    suspend fun fetchTradeReviewAction(): TradeReviewAction? {
        return tryOrNull { tradeReviewActionRepo.getReviewAction(state.adId).awaitSingle() }
    }

    suspend fun fetchSaleProcessEntries(): SalesProcessStepDto? {
        // This call is not wrapped in tryOrNull. Its result is unwrapped with getOrNull, so a
        // failure yields null instead of throwing.
        return saleProcessService.getCurrentSalesProcess(state.adId, "ad-admin").getOrNull()
    }

    suspend fun handleException(e: Exception) {
        // Cancellation is rethrown so that a cancelled scope ends quietly and does not show an
        // error on the view. On the JVM, the coroutine CancellationException is this type.
        if (e is CancellationException) {
            throw e
        }

        withContext(Dispatchers.Main) {
            view?.showError(e)
        }
    }

    /**
     * Any Exception other than cancellation from one optional source is logged and turned into
     * null, so the remaining parts of the bundle can still render.
     */
    suspend fun <T> tryOrNull(thingToTry: suspend () -> T): T? {
        return try {
            thingToTry()
        } catch (e: Exception) {
            if (e is CancellationException) {
                throw e
            }
            NmpLog.e(this, e)

            null
        }
    }

    fun showInAppReview() {
        // The review request is made only while a view is attached.
        view?.let {
            reviewManager.requestReview(ActivityUtils.getActivity(it))
        }
    }

    fun onActionClientMessage(clientMessage: ClientMessage) {
        view?.showClientMessageBottomSheet(clientMessage)
    }

    /**
     * Shows progress, replaces any pending navigation work, then looks up the trade review action
     * and routes it through handleReviewAction. On an error it restores the previously rendered
     * result and reports the error.
     */
    fun handleTrustActionClick() {
        view?.showProgress()

        navigationDisposable?.dispose()
        navigationDisposable = tradeReviewActionRepo.getReviewAction(state.adId)
            .subscribe({ tradeReviewAction ->
                handleReviewAction(tradeReviewAction)
            }, { error ->
                view?.showCurrentResult()
                AssertUtils.sendFromAdInsertMyListingInsights(error)
            })
    }

    fun openTradeReviewScreen() {
        view?.context?.let { context ->
            navigation.toPickBuyer(context, state.adId, state.title, state.imageUrl)
        }
    }

    fun openFeedbackInputScreen(tradeId: String) {
        pulseTrackerHelper.track(AdInputTracking.trackOpenFeedback())
        view?.context?.let { context ->
            navigation.toOpenFeedbackInput(context, tradeId)
        }
    }

    fun onRequestActionClicked(action: AdSummaryAction) {
        // DELETE and PAUSE are handed to the view as a warning instead of being sent. DISPOSE runs
        // the sold flow, and every other action name is sent at once.
        when (action.name) {
            // These actions show a warning before they are performed
            AdActionName.DELETE, AdActionName.PAUSE -> {
                view?.adActionWithWarning(action)
            }
            AdActionName.DISPOSE -> onDisposeActionClicked(action)
            else -> onRequestActionConfirmed(action)
        }
    }

    /**
     * By default, success reloads the content with full-screen progress. The dispose flow passes
     * its own onSuccess instead.
     */
    internal fun onRequestActionConfirmed(action: AdSummaryAction, onSuccess: () -> Unit = { fetchAdManagementContent() }) {
        disposable?.dispose()

        val completable = when (action.httpMethod) {
            AdActionMethod.PUT -> summaryService.performPutAdAction(action.urlPath)
            AdActionMethod.DELETE -> summaryService.performDeleteAdAction(action.urlPath)
            else -> {
                NmpLog.w(AdManagementPresenter::class.java.simpleName, "Ad action requested with unknown method.")
                null
            }
        }

        disposable = completable?.subscribe({
            // A result that arrives after dropView is ignored.
            if (view == null) {
                return@subscribe
            }
            // A successful DELETE navigates back instead of calling onSuccess.
            if (action.name == AdActionName.DELETE) {
                view?.context?.let { getNavigator(it).goBack(it) }
            } else {
                onSuccess()
            }
        }, { throwable ->
            onActionRequestFailed(throwable)
        }
        )
    }

    @SuppressLint("RxDefaultScheduler")
    fun onDisposeActionClicked(action: AdSummaryAction) {
        onRequestActionConfirmed(action) {
            view?.let {
                pulseTrackerHelper.track(AdInputTracking.trackMarkAdAsSold(state.adId))

                // Show confetti and ask for an in-app review
                it.showConfetti()
                showInAppReview()
            }

            // Check for trade review action, directly after show confetti
            disposable?.dispose()
            val tradeStatusAction = tradeReviewActionRepo.getReviewAction(state.adId)
            disposable = tradeStatusAction.subscribe({ tradeReviewAction ->
                if (view == null) {
                    return@subscribe
                }
                if (tradeReviewAction !is TradeReviewAction.None) {
                    // Show confetti a little before navigating away
                    navigationDisposable =
                        Single.timer(CONFETTI_DURATION_MILLIS, TimeUnit.MILLISECONDS).observeOn(
                            AndroidSchedulers.mainThread()
                        ).subscribe({ handleReviewAction(tradeReviewAction) }, { error ->
                            AssertUtils.send(error)
                        })
                } else {
                    fetchAdManagementContent(fullScreenProgress = false)
                }
            }, {
                NmpLog.e(
                    this,
                    "Unable to start trade review flow: $it"
                )
                fetchAdManagementContent(fullScreenProgress = false)
            }
            )
        }
    }

    /**
     * Route: ContinueTradeReview opens feedback input for its tradeId, and CreateTradeReview opens
     * buyer selection. None is only reported as an assertion, because the code treats it as
     * unreachable from a click.
     */
    fun handleReviewAction(tradeReviewAction: TradeReviewAction) {
        when (tradeReviewAction) {
            is TradeReviewAction.ContinueTradeReview -> openFeedbackInputScreen(
                tradeId = tradeReviewAction.tradeId
            )

            TradeReviewAction.CreateTradeReview -> openTradeReviewScreen()
            TradeReviewAction.None -> {
                AssertUtils.sendFromAdInsertMyListingInsights(
                    IllegalStateException(
                        "Trade review action is None, which should not be " +
                            "clickable"
                    )
                )
            }
        }
    }

    fun onEditorActionClicked(action: AdSummaryAction) {
        val isEditAd = action.name == AdActionName.EDIT
        if (isEditAd) {
            // With no bundle loaded yet, the status is UNKNOWN, so the click is tracked as an edit
            // rather than a republish.
            val statusType = state.resultsBundle?.summary?.state?.type ?: AdStatusType.UNKNOWN
            when (statusType) {
                AdStatusType.EXPIRED -> pulseTrackerHelper.track(
                    AdInputTracking.trackRepublishAdInAdAdmin(
                        state.adId
                    )
                )
                else -> pulseTrackerHelper.track(AdInputTracking.trackEditAd(state.adId))
            }
        }

        // Edit mode is true only when the loaded ad is ACTIVE. A missing bundle or status gives
        // false.
        AdInputTracking.setEditMode(this.state.resultsBundle?.summary?.state?.type == AdStatusType.ACTIVE)

        val adType = state.resultsBundle?.summary?.adType

        // The native editor opens only for a known and supported ad type. Otherwise the action's
        // urlPath is opened on the web server.
        if (adType != null && SupportedAdTypes.isSupported(adType)) {
            openAdEditorScreen(adType)
        } else {
            onExternalLinkActionClicked(action)
        }
    }

    fun openAdEditorScreen(adType: AdInType) {
        view?.context?.let { context ->
            navigation.toEditor(context, state.adId, adType)
        }
    }

    internal fun openProductPurchaseScreen(adType: AdInType, pageTitle: String) {
        view?.context?.let { context ->
            navigation.toProductManagement(context, state.adId, adType, pageTitle)
        }
    }

    internal fun openObjectPageScreen(adId: Long) {
        view?.context?.let { context ->
            navigation.toObjectPage(context, adId)
        }
    }

    fun onActionRequestFailed(throwable: Throwable) {
        // A 409 conflict reloads the content with full-screen progress and shows no message. Any
        // other code restores the current result and shows an error toast.
        when (NetworkError(throwable).code) {
            HttpURLConnection.HTTP_CONFLICT -> {
                // On a conflict no error is shown, the content is fetched again instead
                fetchAdManagementContent()
            }

            else -> {
                view?.showCurrentResult()
                makeErrorToast(view?.context, throwable)
            }
        }
    }

    fun openDetailedStatisticsLink(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // The statistics view is tracked only when a context exists to start the intent.
        view?.context?.let { context ->
            pulseTrackerHelper.track(AdInputTracking.trackExternalStatistics(state.adId))
            ActivityUtils.safeStartActivity(context, intent)
        }
    }

    fun openSalesProcess(redirectUri: String) {
        view?.context?.let { context ->
            navigation.toSalesProcess(context, redirectUri)
        }
    }

    /**
     * ButtonClicked can both open its external url and send a click event, and either part may be
     * absent. ComponentViewed only tracks, and only when a view event can be created from its
     * tracking data.
     */
    fun onTjmUserEvent(event: UserEventUi) {
        when (event) {
            is UserEventUi.UrlClicked -> openSalesProcess(event.url)
            is UserEventUi.ButtonClicked -> {
                event.externalUrl?.let { externalUrl ->
                    openSalesProcess(externalUrl)
                }
                event.tracking
                    ?.let { TjmTracking.createClickEvent(it) }
                    ?.let { pulseTrackerHelper.track(it) }
            }

            is UserEventUi.ComponentViewed -> {
                TjmTracking.createViewEvent(event.tracking)
                    ?.let { pulseTrackerHelper.track(it) }
            }
        }
    }

    fun navigateToPayment(orderId: Long) {
        // The ad type comes from state, not from the loaded summary, so this works before any
        // bundle exists.
        pulseTrackerHelper.track(AdInputTracking.trackGoToPaymentUpsale(state.adId, state.adType))
        view?.context?.let { context ->
            navigation.toUpsalePaymentMethods(
                context,
                state.adId,
                orderId,
                state.adType
            )
        }
    }

    companion object {
        /**
         * The delay between showing confetti and navigating to a trade review screen.
         */
        const val CONFETTI_DURATION_MILLIS = 1000L
    }
}
