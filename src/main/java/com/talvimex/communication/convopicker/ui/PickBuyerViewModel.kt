/*
 * Loads the users who have conversations about an ad, exposes the result as a state flow, and
 * sends screen events to the tracker. Fetching starts in init and can be repeated through
 * retryFetchConversations. Each fetch first sets Loading, then replaces it with Success or Error
 * when the suspending call returns. The args supply the mode kept in every state. They also supply
 * the id passed to the fetch and to two of the tracking events.
 */
package com.talvimex.communication.convopicker.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvimex.communication.convopicker.data.ConvoPickerTracking
import com.talvimex.communication.convopicker.data.GetConversationsForAd
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper

class PickBuyerViewModel(
    private val args: ConvoPickerArgs,
    private val getConversationsForAd: GetConversationsForAd,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {

    /**
     * Only this class writes the mutable flow; callers get the read-only view below.
     */
    private val _uiState = MutableStateFlow<PickBuyerUiState>(PickBuyerUiState.Loading(args.mode))
    val uiState: StateFlow<PickBuyerUiState> = _uiState.asStateFlow()

    init {
        fetchConversations()
    }

    fun retryFetchConversations() {
        fetchConversations()
    }

    private fun fetchConversations() {
        // Set before launching, so a retry after an Error shows Loading again until the new result
        // arrives.
        _uiState.value = PickBuyerUiState.Loading(args.mode)
        viewModelScope.launch {
            _uiState.value = try {
                PickBuyerUiState.Success(args.mode, getConversationsForAd.getConversations(args.mode, args.id))
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                PickBuyerUiState.Error(args.mode, exception)
            }
        }
    }

    fun trackSelectBuyerForReview() {
        pulseTrackerHelper.track(ConvoPickerTracking.trackSelectBuyerForReview())
    }

    fun trackClickInviteBuyerLater() {
        pulseTrackerHelper.track(ConvoPickerTracking.trackClickInviteBuyerLater())
    }

    fun trackViewInviteBuyer() {
        pulseTrackerHelper.track(ConvoPickerTracking.trackViewInviteBuyer(args.id))
    }

    fun trackViewSelectBuyerSellerForReview() {
        // This event takes the id as a string, while trackViewInviteBuyer passes it unconverted.
        pulseTrackerHelper.track(ConvoPickerTracking.trackViewSelectBuyerSellerForReview(args.id.toString()))
    }
}
