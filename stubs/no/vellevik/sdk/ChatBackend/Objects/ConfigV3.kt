// Stand-in for the chat-bot SDK in package no.vellevik.sdk (no registry serves it): the classes that its partial copy
// under src/main/java/no/vellevik/sdk and the app use. Not a rebuilt SDK: there is no chat-bot service behind it, so the
// conversation never becomes ready and the chat view stays empty.
package no.vellevik.sdk.ChatBackend.Objects

/** The chat configuration: texts from the service (null when none are known) and the chat panel's look. */
data class ConfigV3(
    val messages: Map<String, String>? = null,
    val chatPanel: ChatPanel? = null,
)
