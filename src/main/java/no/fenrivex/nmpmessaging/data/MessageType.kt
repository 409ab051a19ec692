package no.fenrivex.nmpmessaging.data

/**
 * The type field of a message, as the messaging service names it.
 */
enum class MessageType(val label: String) {
    TEXT("TEXT"),
    LOCATION("LOCATION"),
    SYSTEM("SYSTEM"),
}
