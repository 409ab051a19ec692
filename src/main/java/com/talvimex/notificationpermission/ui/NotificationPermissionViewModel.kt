/*
 * Holds the notification permission prompt's state in one flow that the UI observes and that each
 * callback below overwrites. updateState maps the system grant and rationale flags and a stored
 * dismissal to one of four states. grantRequired links calls: once a prompt or denial has been
 * shown, a later grant shows Granted briefly before Hidden.
 */
package com.talvimex.notificationpermission.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.NotificationPermissionStorage
import kotlin.time.Duration.Companion.seconds

class NotificationPermissionViewModel(
    private val notificationPreferences: NotificationPermissionStorage,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    /**
     * Set only when updateState yields PromptNeeded or Denied and never reset, so it decides
     * whether a later grant flashes Granted or hides at once.
     */
    private var grantRequired = false
    private val _uiState = MutableStateFlow<NotificationPermissionUiState>(
        NotificationPermissionUiState.PromptNeeded,
    )
    val uiState: StateFlow<NotificationPermissionUiState> = _uiState.asStateFlow()

    fun onPermissionGranted() {
        _uiState.update { NotificationPermissionUiState.Granted }
    }

    fun onPermissionDenied() {
        _uiState.update { NotificationPermissionUiState.Denied }
    }

    fun onDenyDismissed() {
        notificationPreferences.setRequestedPermissionDismissed()
        _uiState.update { NotificationPermissionUiState.Hidden }
    }

    fun updateState(
        isGranted: Boolean,
        shouldShowRequestPermissionRationale: Boolean,
    ) {
        _uiState.update {
            when {
                // Checked first, so a stored dismissal gives Hidden whatever the grant and
                // rationale flags say.
                notificationPreferences.isRequestedPermissionDismissed() -> {
                    NotificationPermissionUiState.Hidden
                }

                shouldShowRequestPermissionRationale && isGranted -> {
                    NotificationPermissionUiState.Granted
                }

                shouldShowRequestPermissionRationale -> {
                    grantRequired = true
                    NotificationPermissionUiState.PromptNeeded
                }

                // Show the granted state briefly before hiding the prompt
                isGranted && grantRequired -> {
                    // Example: (false, false) gives Denied and sets grantRequired; then (true,
                    // false) gives Granted now and Hidden three seconds later, unless
                    // viewModelScope is cancelled first.
                    viewModelScope.launch {
                        delay(3.seconds)
                        _uiState.update { NotificationPermissionUiState.Hidden }
                    }
                    NotificationPermissionUiState.Granted
                }

                // A grant with no earlier prompt or denial skips the Granted state.
                isGranted -> NotificationPermissionUiState.Hidden

                else -> {
                    grantRequired = true
                    NotificationPermissionUiState.Denied
                }
            }
        }
    }

    /**
     * Sets Denied as well as tracking, unlike trackOnAllowClick, which leaves the state alone.
     */
    fun onNotNowClick() {
        _uiState.update { NotificationPermissionUiState.Denied }
        pulseTrackerHelper.track(NotificationPermissionTracking.trackClickOnNotNowPushNotification())
    }

    fun trackOnAllowClick() {
        pulseTrackerHelper.track(NotificationPermissionTracking.trackClickOnAllowPushNotification())
    }
}
