/*
 * Drives the new-ad screen's state. load subscribes to the login state, and each time the user is
 * logged in it fetches drafts and markets through the use case. Results are published on a
 * StateFlow as Loading, LoggedOut, Error, Message or Success. The login subscription is held in a
 * composite disposable that both load and onCleared clear, so calling load again replaces the
 * earlier observer instead of adding a second one.
 */
package no.fenrivex.adinput.newad.composables

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.adinput.newad.NewAdArgs
import no.fenrivex.adinput.newad.state.State
import no.fenrivex.authdata.LoginState

class NewAdViewModel(
    private val loginState: LoginState,
    private val useCase: NewAdUseCase,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val subscriptions = CompositeDisposable()
    private val _state = MutableStateFlow<State>(State.Loading)

    val state: StateFlow<State>
        get() = _state

    /**
     * Reads the navigation arguments stored under the "newAdArgs" key and yields an empty list
     * when they are absent, so callers never get null.
     */
    val selectedImages get() = savedStateHandle.get<NewAdArgs>("newAdArgs")?.selectedImages ?: emptyList<Uri>()

    fun load() {
        _state.value = State.Loading
        // Dropping the earlier login observer first keeps repeated load calls from fetching once
        // per old subscription.
        subscriptions.clear()
        subscriptions.add(
            loginState.observe { loggedIn ->
                if (loggedIn) {
                    getDraftsAndMarkets()
                } else {
                    _state.value = State.LoggedOut
                }
            },
        )
    }

    private fun getDraftsAndMarkets() {
        viewModelScope.launch {
            useCase.getDraftsAndMarkets().apply {
                // Left and Right are checked separately and exactly one of them matches, so the
                // state is set once per fetch.
                if (this is Either.Left) {
                    _state.value = State.Error(value)
                }
                if (this is Either.Right) {
                    val data = value
                    // A client message takes precedence over showing the drafts and markets
                    _state.value =
                        when (data.clientMessage) {
                            null -> {
                                State.Success(data = data)
                            }
                            else -> {
                                State.Message(clientMessage = data.clientMessage)
                            }
                        }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the login observer so it stops calling into this view model once the view model
        // is cleared.
        subscriptions.clear()
    }
}
