package com.oblera.nmp.mobility.adinput.eid

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import no.fenrivex.userdata.UserProfileRepository

/**
 * Whether the current user has verified their identity with eID, which some mobility markets
 * require before an ad can be placed. A failed lookup counts as not verified.
 */
class EidVerificationViewModel(
    private val userProfileRepository: UserProfileRepository,
) : ViewModel() {

    private val mutableIsVerified = MutableStateFlow<Boolean?>(null)
    val isVerified: StateFlow<Boolean?> = mutableIsVerified.asStateFlow()

    init {
        refresh()
    }

    /**
     * Reloads the profile, so a verification just completed in the browser is seen.
     */
    fun refresh() {
        viewModelScope.launch {
            mutableIsVerified.value = userProfileRepository.isCurrentUserVerified(forceReload = true).getOrNull() ?: false
        }
    }
}
