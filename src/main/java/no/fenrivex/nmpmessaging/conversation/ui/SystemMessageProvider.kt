/*
 * Builds a sample fraud-warning system message whose type, header, text and label keys feed
 * MessageItem's system getters.
 */
package no.fenrivex.nmpmessaging.conversation.ui

import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageType
import java.util.Date

/**
 * Sample system messages for the previews.
 */
internal object SystemMessageProvider {
    /**
     * Each call gets the current time and, by default, a fresh random id.
     */
    fun createSystemWarning(outgoing: Boolean): MessageItem = MessageItem(
        type = MessageType.SYSTEM.label,
        outgoing = outgoing,
        date = Date(),
        typeProperties = mapOf(
            "type" to "FRAUD_WARNING",
            "header" to "Vær oppmerksom",
            "text" to "Ikke betal på forskudd til noen du ikke kjenner.",
            "label" to "Les mer",
        ),
    )
}
