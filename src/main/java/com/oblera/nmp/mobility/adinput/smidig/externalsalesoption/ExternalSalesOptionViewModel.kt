/*
 * Fetches the ad's external sales options once into Compose state that the UI reads. Button clicks
 * queue OpenUrl events in a list, which stays until the UI passes each event to onEventConsumed.
 * Clicks and the shown callback send tracking events through PulseTrackerHelper.
 */
package com.oblera.nmp.mobility.adinput.smidig.externalsalesoption

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.mobility.adinput.smidig.common.net.SmidigService
import com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.model.ExternalSalesOptionsEvents
import com.oblera.nmp.mobility.adinput.smidig.externalsalesoption.model.ExternalSalesOptionsModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.tracking.TjmTracking
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper

/**
 * Loads the external sales options of the ad once; a failed load leaves the state null, which
 * shows nothing.
 */
class ExternalSalesOptionViewModel(
    private val adId: String?,
    private val smidigService: SmidigService,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    private val mutableExternalMarketsState: MutableState<ExternalSalesOptionsModel?> = mutableStateOf(null)
    val externalMarketsState: State<ExternalSalesOptionsModel?> = mutableExternalMarketsState

    private val mutableEventsState: MutableState<List<ExternalSalesOptionsEvents>> = mutableStateOf(emptyList())
    val eventsState: State<List<ExternalSalesOptionsEvents>> = mutableEventsState

    init {
        // With a null adId no request is made, and the state stays null.
        adId?.let { id ->
            viewModelScope.launch {
                // getOrNull turns a failed call into null. The launch runs in viewModelScope, so
                // it is cancelled when the ViewModel is cleared.
                mutableExternalMarketsState.value = smidigService.getExternalSalesOptions(id).getOrNull()
            }
        }
    }

    fun onButtonClick(button: TjmItemModel.Button) {
        // += assigns a new list, which Compose sees as a change. A button without a URL still
        // sends its tracking.
        button.externalUrl?.let { mutableEventsState.value += ExternalSalesOptionsEvents.OpenUrl(it) }
        button.tracking?.let { TjmTracking.createClickEvent(it) }?.let { pulseTrackerHelper.track(it) }
    }

    fun onExternalSalesOptionsShown() {
        // Before the load finishes the value is null, so nothing is tracked.
        externalMarketsState.value?.tracking
            ?.let { TjmTracking.createViewEvent(it) }
            ?.let { pulseTrackerHelper.track(it) }
    }

    fun onEventConsumed(event: ExternalSalesOptionsEvents) {
        // Removes one equal element. Two OpenUrl events with the same url are equal, so each call
        // removes only one of them.
        mutableEventsState.value -= event
    }
}
