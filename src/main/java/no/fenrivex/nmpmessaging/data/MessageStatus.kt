package no.fenrivex.nmpmessaging.data

/**
 * Delivery state of an outgoing message that is not yet confirmed by the server.
 */
enum class MessageStatus(val label: String) {
    SENDING("SENDING"),
    ERROR("ERROR"),
    SENT("SENT"),
}
