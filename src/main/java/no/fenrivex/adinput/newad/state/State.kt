/*
 * A sealed set of new-ad screen states. successOrNull returns the loaded data without a type check
 * and returns null for every other state.
 */
package no.fenrivex.adinput.newad.state

import no.fenrivex.android.clientmessage.model.ClientMessage

sealed class State {
    data object Loading : State()

    data object LoggedOut : State()

    data class Success(val data: NewAdData) : State()

    data class Error(val throwable: Throwable? = null) : State()

    data class Message(val clientMessage: ClientMessage) : State()

    val successOrNull get() = if (this is Success) this.data else null
}
