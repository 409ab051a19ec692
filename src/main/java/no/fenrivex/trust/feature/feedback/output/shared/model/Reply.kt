/*
 * Holds a reply as read from JSON: its text, time, the author's name and avatar URL, and HAL links
 * under "_links".
 */
package no.fenrivex.trust.feature.feedback.output.shared.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date
import no.fenrivex.trust.service.http.hal.HalModel
import no.fenrivex.trust.service.http.hal.HalReference

/**
 * name and avatarUrl bind to the keys "authorName" and "authorAvatarUrl", and links is the only
 * parameter with a default.
 */
data class Reply(
    @param:JsonProperty("text")
    val text: String?,
    @param:JsonProperty("givenAt")
    val givenAt: Date?,
    @param:JsonProperty("authorName")
    val name: String?,
    @param:JsonProperty("authorAvatarUrl")
    val avatarUrl: String?,
    @param:JsonProperty("_links")
    override val links: Map<String, HalReference>? = null
) : HalModel()
