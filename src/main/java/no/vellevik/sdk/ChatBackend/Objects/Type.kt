/*
 * Names six kinds and fixes the wire string kotlinx.serialization writes and reads for each.
 */
package no.vellevik.sdk.ChatBackend.Objects

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Type {
    /**
     * Decoding matches these strings, not the constant names.
     */
    @SerialName("text")
    TEXT,

    @SerialName("trigger_action")
    TRIGGER_ACTION,

    @SerialName("action_link")
    ACTION_LINK,

    @SerialName("external_link")
    EXTERNAL_LINK,

    @SerialName("feedback")
    FEEDBACK,

    @SerialName("files")
    FILES
}
