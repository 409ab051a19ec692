/*
 * Drives the new-ad screen from the login state: load() subscribes to login changes, a logged-in
 * signal starts a drafts-and-markets fetch in viewModelScope, and a logged-out signal cancels that
 * fetch and sets LoggedOut. The fetch result becomes Error on failure, Message when the data
 * carries a client message, and Success otherwise. All of these are written to one
 * MutableStateFlow that is exposed read-only as state. The login subscription is kept in a
 * CompositeDisposable that both load() and onCleared clear. selectedImages reads the shared images
 * from the saved state handle and is empty when no args are stored.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.composables

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.foundation.adinput.entrypoints.newad.NewAdArgs
import com.oblera.nmp.foundation.adinput.entrypoints.newad.state.State
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.authdata.LoginState

/**
 * The new-ad screen: drafts and markets for a logged-in user, a login prompt otherwise.
 */
class NewAdViewModel(
    private val loginState: LoginState,
    private val newAdUseCase: NewAdUseCase,
    private val stateWrapper: SavedStateHandle,
    private val tracker: PulseTrackerHelper,
    private val resourceProvider: ResourceProvider,
) : ViewModel() {
    private val subscriptions = CompositeDisposable()
    /**
     * At most one fetch runs: each new fetch and each logout cancels the previous job.
     */
    private var loadJob: Job? = null
    private val _state = MutableStateFlow<State>(State.Loading)

    val state: StateFlow<State> = _state.asStateFlow()

    /**
     * Images shared into the app to start the ad with.
     */
    val selectedImages: List<Uri>
        get() = stateWrapper.get<NewAdArgs>(NEW_AD_ARGS_KEY)?.selectedImages.orEmpty()

    fun load() {
        _state.value = State.Loading
        // Clearing first keeps repeated load() calls from stacking login subscriptions.
        subscriptions.clear()
        subscriptions.add(
            loginState.observe { loggedIn ->
                if (loggedIn) {
                    loadDraftsAndMarkets()
                } else {
                    loadJob?.cancel()
                    _state.value = State.LoggedOut
                }
            },
        )
    }

    private fun loadDraftsAndMarkets() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _state.value = newAdUseCase.getDraftsAndMarkets().fold(
                { State.Error(it) },
                { data -> data.clientMessage?.let { State.Message(it) } ?: State.Success(data) },
            )
        }
    }

    override fun onCleared() {
        subscriptions.clear()
        super.onCleared()
    }

    private companion object {
        const val NEW_AD_ARGS_KEY = "newAdArgs"
    }
}
