package no.vellevik.sdk.ChatBackend.Objects

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * An object used to send a delete request to VelleVik.
 */
@Serializable
class CommandDelete(
    conversationId: String? = null,
    userToken: String? = null
): IConversation() {

    /**
     * Required so the delete command is always written and must appear when decoding.
     */
    @Required
    override val command: Command = Command.DELETE

    init {
        this.conversationId = conversationId
        this.userToken = userToken
    }

}
