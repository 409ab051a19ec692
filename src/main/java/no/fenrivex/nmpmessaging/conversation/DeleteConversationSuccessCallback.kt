/*
 * Wraps a success handler, so run can invoke it later.
 */
package no.fenrivex.nmpmessaging.conversation

internal class DeleteConversationSuccessCallback(
    private val onSuccess: () -> Unit,
) {
    fun run() = onSuccess()
}
