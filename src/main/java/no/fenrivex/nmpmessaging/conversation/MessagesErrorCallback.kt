package no.fenrivex.nmpmessaging.conversation

/**
 * Holds the exception so the error lambda receives it when run() is called.
 */
internal class MessagesErrorCallback(
    private val onError: (Exception) -> Unit,
    private val e: Exception,
) {
    fun run() = onError(e)
}
