/*
 * Holds an error handler and its exception, so run can invoke it later.
 */
package no.fenrivex.nmpmessaging.conversation

internal class DeleteConversationErrorCallback(
    private val onError: (Exception) -> Unit,
    private val e: Exception,
) {
    fun run() = onError(e)
}
