/*
 * Reads a feedback definition from a loose map when constructed. Identifier, path and title must
 * be Strings, while help-text and action-text may be absent. Options become FeedbackOption
 * objects, and unsupported entries are dropped.
 */
package com.oblera.nmp.foundation.adinput.ad.model.feedback

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Needed because options is cast to a generic list type that cannot be verified at runtime.
 */
@Suppress("UNCHECKED_CAST")
class FeedbackSpecification @JsonCreator constructor(
    @field:JsonProperty("feedbackMap") val feedbackMap: Map<String, Any?>
) {
    @JsonProperty
    val id: String = feedbackMap["identifier"] as String

    @JsonProperty
    val path: String = feedbackMap["path"] as String

    @JsonProperty
    val title: String = feedbackMap["title"] as String

    @JsonProperty
    val helpText: String? = feedbackMap["help-text"] as String?

    @JsonProperty
    val options: List<FeedbackOption> = createOptions(
        feedbackMap["options"] as List<Map<String, String>>
    )

    @JsonProperty
    val actionText: String? = feedbackMap["action-text"] as String?

    private fun createOptions(optionMaps: List<Map<String, String>>) =
        optionMaps.map { optionMap ->
            FeedbackOption.fromMap(optionMap)
        }.filterNotNull()
}
