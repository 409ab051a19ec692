/*
 * Passes the exception straight to onError without switching dispatcher.
 */
package no.fenrivex.nmpmessaging.conversation

internal suspend fun sendMessageError(onError: (Exception) -> Unit, e: Exception) {
    onError(e)
}
