package no.vellevik.sdk.ChatBackend.Objects

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * An object used to send a download request to VelleVik.
 */
@Serializable
class CommandDownload() : IConversation() {

    @Required
    override val command: Command = Command.DOWNLOAD

    /**
     * Arguments are copied into inherited IConversation properties; plain constructor parameters
     * are not serialized fields.
     */
    constructor(conversationId: String? = null, userToken: String? = null) : this() {
        this.conversationId = conversationId
        this.userToken = userToken
    }

}
