/*
 * Holds one public feedback entry as read from JSON: review text, score and time, each nullable,
 * plus HAL links under "_links" that default to null when absent.
 */
package no.fenrivex.trust.feature.feedback.output.publiclisting

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date
import no.fenrivex.trust.service.http.hal.HalModel
import no.fenrivex.trust.service.http.hal.HalReference

/**
 * The Kotlin name normalizedScore is bound to the JSON key "score".
 */
data class PublicFeedback(
    @param:JsonProperty("textReview")
    val textReview: String?,
    @param:JsonProperty("score")
    val normalizedScore: Float?,
    @param:JsonProperty("givenAt")
    val givenAt: Date?,
    @param:JsonProperty("_links")
    override val links: Map<String, HalReference>? = null
) : HalModel()
