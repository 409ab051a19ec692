/*
 * Takes a string and JSON object pair and passes both parts on to the view model's messaging event
 * handler.
 */
package no.fenrivex.nmpmessaging.conversation

import org.json.JSONObject

internal class MessagingEventHandler(
    private val viewModel: ConversationViewModel,
) {

    fun handle(event: Pair<String, JSONObject>) {
        viewModel.handleMessagingEvent(event.first, event.second)
    }
}
