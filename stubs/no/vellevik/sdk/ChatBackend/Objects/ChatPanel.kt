// Stand-in for the chat-bot SDK in package no.vellevik.sdk (no registry serves it): the classes that its partial copy
// under src/main/java/no/vellevik/sdk and the app use. Not a rebuilt SDK: there is no chat-bot service behind it, so the
// conversation never becomes ready and the chat view stays empty.
package no.vellevik.sdk.ChatBackend.Objects

/** The look of the chat panel. */
data class ChatPanel(
    val styling: Styling? = null,
)
