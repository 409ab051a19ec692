/*
 * A sealed hierarchy of the new-ad flow's outcomes: loading, success carrying NewAdData, a client
 * message, logged out, or an error.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.state

import no.fenrivex.android.clientmessage.model.ClientMessage

sealed class State {
    object Loading : State()

    data class Success(
        val data: NewAdData,
    ) : State()

    data class Message(
        val clientMessage: ClientMessage,
    ) : State()

    object LoggedOut : State()

    /**
     * throwable defaults to null, so an Error can be built without a cause.
     */
    data class Error(
        val throwable: Throwable? = null,
    ) : State()
}
