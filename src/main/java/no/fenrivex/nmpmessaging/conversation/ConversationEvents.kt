package no.fenrivex.nmpmessaging.conversation

import android.content.Context
import no.fenrivex.nmpmessaging.ConversationMode

/**
 * What the conversation screen asks its host to do.
 */
interface ConversationEvents {
    fun onNavigate(context: Context, event: ConversationEventNavigate)

    fun onPickBuyer(context: Context, mode: ConversationMode, onError: () -> Unit)
}
