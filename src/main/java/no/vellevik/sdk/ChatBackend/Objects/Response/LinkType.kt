/*
 * Two link kinds, serialized by kotlinx.serialization under their snake_case names.
 */
package no.vellevik.sdk.ChatBackend.Objects.Response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class LinkType {
    /**
     * Renaming a constant leaves its serialized form unchanged.
     */
    @SerialName("action_link") ACTION_LINK,
    @SerialName("external_link") EXTERNAL_LINK
}
