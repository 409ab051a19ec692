/*
 * Backs the mobility landing page screen by loading the content for one sub-vertical, exposing it
 * as an observable state and relaying UI and tracking events. Construction starts the load at
 * once, which marks the state as loading and then fills the content fields or sets an error flag.
 * Events from the UI enter through onEvent, which applies any action to the state before
 * rebroadcasting the event on uiEvents. The guide action looks up a URL and, on success, sends a
 * navigation event back through that same path. Tracking events go to the tracker through
 * handleTrackingEvent.
 */
package com.oblera.nmp.mobility.landingpage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.mobility.landingpage.state.MobilityLandingPageState
import com.oblera.nmp.mobility.landingpage.state.MobilityToast
import com.oblera.nmp.mobility.landingpage.tracking.MobilityLandingPageTracker
import com.oblera.nmp.mobility.landingpage.usecases.GetMobilityLandingPageDataUseCase
import com.oblera.nmp.mobility.landingpage.usecases.GetTjmGuideUrlForVehicleUseCase
import com.oblera.nmp.mobility.tjm.shared.layout.tracking.TjmTracking
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

class MobilityLandingPageViewModel(
    private val getMobilityLandingPageDataUseCase: GetMobilityLandingPageDataUseCase,
    private val getTjmGuideUrlForVehicleUseCase: GetTjmGuideUrlForVehicleUseCase,
    private val mobilityLandingPageTracker: MobilityLandingPageTracker,
    subVertical: String,
) : ViewModel() {

    /**
     * Owned by the view model, so the snackbar host lasts as long as the view model does.
     */
    val snackbarHostState = FinnSnackbarHostState()

    /**
     * Starts with only the sub-vertical set, and every later change copies the current value, so
     * fields not named in a copy keep what they had.
     */
    private val _state = MutableStateFlow(MobilityLandingPageState(subVertical = subVertical))
    val state = _state.asStateFlow()

    /**
     * Has no replay or buffer, so emit suspends until current collectors take the event, and an
     * event emitted while nothing collects is not delivered later.
     */
    private val _uiEventFlow: MutableSharedFlow<UiEvent> = MutableSharedFlow()
    val uiEvents: SharedFlow<UiEvent> = _uiEventFlow.asSharedFlow()

    init {
        // Runs during construction, and loadData sets loading before it launches, so the state is
        // already loading before anything can read it.
        loadData(subVertical)
    }

    private fun loadData(subVertical: String) {
        _state.value = _state.value.copy(loading = true, error = false)
        viewModelScope.launch {
            when (val data = getMobilityLandingPageDataUseCase(subVertical)) {
                is MobilityResult.Error -> {
                    // On failure only the flags change, and content from the initial state keeps
                    // its values.
                    NmpLog.e(this, data.cause)
                    _state.value = _state.value.copy(error = true, loading = false)
                }

                is MobilityResult.Success -> {
                    _state.value = _state.value.copy(
                        loading = false,
                        title = data.data.title,
                        warpIconIdentifier = data.data.warpIcon,
                        categories = data.data.categories,
                        collections = data.data.collections,
                        lastSearches = data.data.lastSearches,
                        recommendations = data.data.recommendations,
                        tjmGuideEntry = data.data.tjmBanner,
                    )

                    // The page view is emitted on uiEvents as a tracking event rather than tracked
                    // here, and it is skipped when trackingViewEvent or its view is null. It
                    // follows the state update, so collectors already have the content.
                    data.data.trackingViewEvent?.view?.let { viewEvent ->
                        _uiEventFlow.emit(UiEvent(trackingEvent = LandingPageTrackingEvent.LandingPageViewEvent(viewEvent)))
                    }
                    // Runs after the emit above returns, and nothing is set when recommendations
                    // or its context is null.
                    data.data.recommendations?.trackingContext?.let(
                        mobilityLandingPageTracker::setTrackingContext,
                    )
                }
            }
        }
    }

    /**
     * Success routes a navigation event through onEvent so it reaches uiEvents like UI-sent
     * events, while failure only puts a toast into the state.
     */
    private fun getGuideUrlAndNavigate(registrationNumber: String, mileage: Long?) {
        viewModelScope.launch {
            when (val guideUrl = getTjmGuideUrlForVehicleUseCase(registrationNumber, mileage)) {
                is MobilityResult.Success -> {
                    onEvent(UiEvent(navigationEvent = LandingPageNavigationEvent.NavigateGuide(guideUrl.data)))
                }

                is MobilityResult.Error -> {
                    _state.value = _state.value.copy(
                        toast = MobilityToast(
                            messageRes = R.string.tjm_landing_page_guide_navigate_failed,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Runs synchronously. Guide submit only starts the async lookup, and ToastShow sets toast back
     * to null.
     */
    private fun handleAction(action: LandingPageActionEvent) {
        when (action) {
            is LandingPageActionEvent.GuideVehicleSubmit -> {
                getGuideUrlAndNavigate(action.registrationNumber, action.mileage)
            }

            is LandingPageActionEvent.ToastShow -> _state.value = _state.value.copy(toast = null)
        }
    }

    /**
     * Every event is re-emitted, and its action is handled first, so synchronous state changes are
     * in place before the emit coroutine runs.
     */
    fun onEvent(event: UiEvent) {
        event.actionEvent?.let { handleAction(it) }
        viewModelScope.launch {
            _uiEventFlow.emit(event)
        }
    }

    /**
     * Maps each tracking event to one tracker call, and only the recommendation item events pass
     * true as an extra argument.
     */
    fun handleTrackingEvent(event: LandingPageTrackingEvent) {
        when (event) {
            is LandingPageTrackingEvent.LandingPageViewEvent -> {
                mobilityLandingPageTracker.trackAnyEvent(event.viewEvent)
            }

            is LandingPageTrackingEvent.CategoryClick -> {
                mobilityLandingPageTracker.trackAnyEvent(event.clickEvent)
            }

            is LandingPageTrackingEvent.CollectionClick -> {
                mobilityLandingPageTracker.trackAnyEvent(event.clickEvent)
            }

            is LandingPageTrackingEvent.RecommendationItemViewEvent -> {
                mobilityLandingPageTracker.trackAnyEvent(event.viewEvent, true)
            }

            is LandingPageTrackingEvent.RecommendationItemClickEvent -> {
                mobilityLandingPageTracker.trackAnyEvent(event.clickEvent, true)
            }

            is LandingPageTrackingEvent.TjmViewEvent -> {
                // TjmTracking may return null for the data, and then nothing is tracked.
                val pulseEvent = TjmTracking.createViewEvent(event.data)
                pulseEvent?.let {
                    mobilityLandingPageTracker.trackPulseEvent(it)
                }
            }

            is LandingPageTrackingEvent.TjmClickEvent -> {
                val pulseEvent = TjmTracking.createClickEvent(event.data)
                pulseEvent?.let {
                    mobilityLandingPageTracker.trackPulseEvent(it)
                }
            }
        }
    }
}
