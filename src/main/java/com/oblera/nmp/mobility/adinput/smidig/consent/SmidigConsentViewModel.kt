/*
 * Runs a consent flow whose screens are fetched per ad and shown one at a time as Compose state.
 * `consentState` holds the screen being shown, and `events` is a queue of one-off UI actions that
 * the UI consumes and clears through `onEventHandled`. Button clicks may send the button's API
 * request, then show a modal, a toast or another screen, open a URL, or finish the flow with the
 * arguments stored under "smidigArgs". Web view redirects either finish the flow or fetch the
 * screens again with the redirect's error code. The shown screen id is kept in `SavedStateHandle`,
 * so a new instance's first `refresh` reopens that screen.
 */
package com.oblera.nmp.mobility.adinput.smidig.consent

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.mobility.adinput.smidig.common.net.SmidigService
import com.oblera.nmp.mobility.adinput.smidig.consent.model.ConsentModel
import com.oblera.nmp.mobility.adinput.smidig.consent.model.ConsentUiEvents
import com.oblera.nmp.mobility.adinput.smidig.consent.model.ConsentUiState
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmApiRequestModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmModal
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmScreenModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmToast
import com.oblera.nmp.mobility.tjm.shared.layout.tracking.TjmTracking
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.fenrivex.android.Feature
import no.fenrivex.android.track.PulseTrackerHelper

class SmidigConsentViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val smidigService: SmidigService,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    private val mutableConsentState: MutableState<ConsentUiState> = mutableStateOf(ConsentUiState.Loading)
    /**
     * Chosen once, at construction: 1 when the feature flag is supported, otherwise 2. Both screen
     * fetches pass it on.
     */
    private val layoutApiVersion =
        if (Feature.MOBILITY_TJM_CONSENT_EXPERIMENT_DISABLED.isSupported()) 1 else 2

    val consentState: State<ConsentUiState> = mutableConsentState

    // Pending one-off UI events; each is removed once the UI reports it as handled.
    private val mutableEvents: MutableState<List<ConsentUiEvents>> =
        mutableStateOf(emptyList())

    val events: State<List<ConsentUiEvents>>
        get() = mutableEvents

    private var refreshJob: Job? = null
    /**
     * Id of the page currently shown. The error-code refetch uses it to stay on the same screen.
     */
    private var currentScreenId: String? = null
    /**
     * Stays null until a fetch succeeds. Until then, `navigateOrComplete` finds no local screen
     * and falls through to its URL or Complete branches.
     */
    private var currentConsentModel: ConsentModel? = null

    init {
        refresh()
    }

    // Cancels any running refresh before replacing it.
    fun setRefreshJob(value: Job?) {
        refreshJob?.cancel()
        refreshJob = value
    }

    /**
     * The API request is awaited before any branch is chosen. The "close-bottom-sheet" and "back"
     * ids, and a modal, take priority even when the request failed. A failed request with no
     * `onError` toast leaves the screen unchanged. Tracking runs after every branch.
     */
    fun onActionButtonClick(button: TjmItemModel.Button) {
        viewModelScope.launch {
            val consentApiRequest = button.apiRequest
            // Counts as false when there is no request, but the failure branch also checks
            // `consentApiRequest`, so a button without a request goes on to navigation.
            var requestSuccess = consentApiRequest != null
            if (consentApiRequest != null) {
                requestSuccess = sendApiRequest(consentApiRequest).isRight()
            }
            val message = consentApiRequest?.onError
            val modal: TjmModal? = button.modal

            if (button.id == "close-bottom-sheet") {
                sendEvent(ConsentUiEvents.CloseModal)
            } else if (button.id == "back") {
                sendEvent(ConsentUiEvents.NavigateBack)
            } else if (modal != null) {
                sendEvent(ConsentUiEvents.ShowModal(modal))
            } else if (consentApiRequest != null && !requestSuccess) {
                message?.let { onApiMessage(it) }
            } else {
                navigateOrComplete(button.nextScreen, button.externalUrl)
            }
            trackActionButtonClick(button)
        }
    }

    fun onEventHandled(event: ConsentUiEvents) {
        // List minus removes only the first element equal to the event, so a duplicate queued
        // event stays pending.
        mutableEvents.value -= event
    }

    fun onScreenViewed(screen: TjmScreenModel) {
        trackScreenView(screen)
    }

    fun onWebviewError() {
        sendEvent(ConsentUiEvents.Complete(getSmidigArgs()))
    }

    /**
     * A failed fetch leaves the model null, so `screen` is null and the flow completes, just as it
     * does for an empty screen list or an unknown saved id.
     */
    private fun refresh() {
        setRefreshJob(viewModelScope.launch {
            mutableConsentState.value = ConsentUiState.Loading
            val consentModelEither = smidigService.getSmidigConsentScreens(
                adId = getSmidigArgs().adId,
                apiVersion = layoutApiVersion
            )
            val consentModel: ConsentModel? = consentModelEither.getOrNull()
            currentConsentModel = consentModel

            // Example: with a saved id "b" and screens [a, b], page b is shown. With a saved id
            // "c", `screen` is null and the flow completes.
            val smidigScreenId = savedStateHandle.get<String>("smidigScreenId")
            val screen: TjmScreenModel? = if (smidigScreenId != null) {
                consentModel?.screens?.find { it.id == smidigScreenId }
            } else {
                val fallbackScreen = consentModel?.screens?.firstOrNull()
                // Stores the first screen's id, or null, so a later `refresh` reopens that page.
                savedStateHandle["smidigScreenId"] = fallbackScreen?.id
                fallbackScreen
            }

            when {
                consentModel != null && consentModel.screens.isEmpty() -> sendEvent(
                    ConsentUiEvents.Complete(
                        smidigArgs = getSmidigArgs()
                    )
                )

                screen != null -> {
                    mutableConsentState.value = ConsentUiState.Page(screen)
                    currentScreenId = screen.id
                }

                else -> sendEvent(
                    ConsentUiEvents.Complete(
                        smidigArgs = getSmidigArgs()
                    )
                )
            }
        })
    }

    /**
     * `requireNotNull` throws `IllegalArgumentException` when the arguments are absent, so callers
     * need "smidigArgs" to be set.
     */
    private fun getSmidigArgs(): SmidigArgs = requireNotNull(savedStateHandle["smidigArgs"])

    /**
     * Dispatches on the exact, case-sensitive method string. GET sends the body map as query
     * parameters, and a missing body becomes an empty map.
     */
    private suspend fun sendApiRequest(request: TjmApiRequestModel): Either<Throwable, Unit> =
        when (request.method) {
            "GET" -> smidigService.smidigGetRequest(
                service = request.serviceName,
                urlWithParameters = request.pathWithParams,
                query = request.body ?: mapOf()
            )

            "PUT" -> smidigService.smidigPutRequest(
                service = request.serviceName,
                urlWithParameters = request.pathWithParams,
                body = request.body ?: mapOf()
            )

            "POST" -> smidigService.smidigPostRequest(
                service = request.serviceName,
                urlWithParameters = request.pathWithParams,
                body = request.body ?: mapOf()
            )

            "DELETE" -> smidigService.smidigDeleteRequest(
                service = request.serviceName,
                urlWithParameters = request.pathWithParams,
                body = request.body ?: mapOf()
            )

            else -> {
                // An unknown method sends nothing over the network and returns Left, which
                // `onActionButtonClick` treats as a failed request.
                Either.Left(IllegalArgumentException("Invalid HTTP method: ${request.method}"))
            }
        }

    private fun onApiMessage(message: TjmToast) {
        sendEvent(ConsentUiEvents.Toast(message))
    }

    /**
     * A redirect without an "errorCode" query parameter finishes the flow. With one, the screens
     * are fetched again with that code and shown, much as in `refresh`.
     */
    fun onWebViewOverrideRedirect(url: String) {
        val redirectParameters = Uri.parse(url)
        val errorCode = redirectParameters.getQueryParameter("errorCode")
        if (errorCode == null) {
            sendEvent(
                ConsentUiEvents.Complete(
                    smidigArgs = getSmidigArgs()
                )
            )
        } else {
            viewModelScope.launch {
                val adId = getSmidigArgs().adId
                val consentModelEither = smidigService.getSmidigConsentScreens(
                    adId = adId,
                    errorCode = errorCode,
                    apiVersion = layoutApiVersion
                )
                if (consentModelEither.isLeft()) {
                    sendEvent(
                        ConsentUiEvents.Complete(
                            smidigArgs = getSmidigArgs()
                        )
                    )
                }
                if (consentModelEither.isRight()) {
                    // Reached only after `isRight` is true, so the Right branch holds the fetched
                    // model.
                    val consentModel = (consentModelEither as Either.Right).value
                    this@SmidigConsentViewModel.currentConsentModel = consentModel
                    // Prefers the screen with the current id. Otherwise it takes the first screen,
                    // and with no screens at all the flow completes.
                    val screen: TjmScreenModel? =
                        consentModel.screens.find { screen ->
                            screen.id == currentScreenId
                        } ?: consentModel.screens.firstOrNull()
                    if (screen != null) {
                        mutableConsentState.value = ConsentUiState.Page(screen)
                        currentScreenId = screen.id
                    } else {
                        sendEvent(
                            ConsentUiEvents.Complete(
                                smidigArgs = getSmidigArgs()
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Priority: a local screen matching `screenId`, then an external URL shown in the web view
     * (needs both values), then the URL in a browser, then Complete.
     */
    private fun navigateOrComplete(screenId: String?, externalUrl: String?) {
        val currentScreen: TjmScreenModel? =
            currentConsentModel?.screens?.find { it.id == screenId }
        when {
            currentScreen != null -> {
                mutableConsentState.value = ConsentUiState.Page(currentScreen)
                currentScreenId = currentScreen.id
            }

            externalUrl != null && screenId != null -> {
                // The listed callback path travels with the URL into the `ExternalUrl` state.
                mutableConsentState.value = ConsentUiState.ExternalUrl(
                    externalUrl,
                    listOf("/bankid/webview-callback"),
                )
            }

            externalUrl != null -> {
                sendEvent(ConsentUiEvents.ShowBrowser(externalUrl))
            }

            else -> {
                sendEvent(
                    ConsentUiEvents.Complete(
                        smidigArgs = getSmidigArgs()
                    )
                )
            }
        }
    }

    private fun sendEvent(event: ConsentUiEvents) {
        // Appends to the queue without removing duplicates. Each event stays pending until
        // `onEventHandled` removes it.
        mutableEvents.value += event
    }

    private fun trackActionButtonClick(button: TjmItemModel.Button) {
        // Sends nothing when the button has no tracking data.
        val event = button.tracking?.let { TjmTracking.createClickEvent(it) }
        event?.let { pulseTrackerHelper.track(it) }
    }

    private fun trackScreenView(currentScreen: TjmScreenModel) {
        // Called from `onScreenViewed`. Sends nothing when the screen has no tracking data.
        val event = currentScreen.tracking?.let { TjmTracking.createViewEvent(it) }
        event?.let { pulseTrackerHelper.track(it) }
    }
}
