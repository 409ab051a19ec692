package no.vellevik.sdk.ChatBackend.Objects

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * An object used to send a delete request to VelleVik.
 */
@Serializable
class CommandDelete() : IConversation() {

    /**
     * Required so the delete command is always written and must appear when decoding.
     */
    @Required
    override val command: Command = Command.DELETE

    constructor(conversationId: String? = null, userToken: String? = null) : this() {
        this.conversationId = conversationId
        this.userToken = userToken
    }

}
