package no.vellevik.sdk.ChatBackend.Objects

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An object used to send a config request to VelleVik.
 */
@Serializable
class CommandConfig() : ICommand() {
    @Required
    override val command: Command = Command.CONFIG

    @SerialName(value = "van_id")
    var vanId: Int? = null

    constructor(vanId: Int? = null,) : this() {
        this.vanId = vanId
    }
}
