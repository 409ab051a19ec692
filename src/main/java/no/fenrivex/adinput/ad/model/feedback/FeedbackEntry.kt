package no.fenrivex.adinput.ad.model.feedback

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Contains the main information for [FeedbackWidgetModel].
 *
 * @property entryMap source map that contains information required to build a FeedbackEntry.
 */
internal class FeedbackEntry @JsonCreator constructor(
    @JsonProperty("entryMap")
    val entryMap: Map<String, Any?>
) {
    /**
     * Title and body may be absent, but action-text is required. A missing or non-string value
     * throws during construction.
     */
    @JsonProperty
    val title: String? = entryMap["title"] as String?

    @JsonProperty
    val body: String? = entryMap["body"] as String?

    @JsonProperty
    val actionText: String = entryMap["action-text"] as String
}
