package no.fenrivex.adinput.ad.model.feedback

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Defines feedback information handled by the FeedbackWidget
 *
 * In the example below the [FeedbackSpecification] object's parameters maps to:
 *
 * feedback: {
 *   identifier: "pdd_feedback2",
 *   path: "pddfeedback2",
 *   title: "Enig i annonseinnholdet?",
 *   help-text: "OBS! Dette er ikke det samme som statistikk...",
 *   options:
 *    [  {type: positive },
 *       {  type: negative }
 *    ],
 *   action-text: "Send tilbakemelding"
 * }
 *
 * @property feedbackMap source map that contains information required to build a FeedbackSpecification.
 */
class FeedbackSpecification @JsonCreator constructor(
    @JsonProperty("feedbackMap")
    val feedbackMap: Map<String, Any?>
) {
    /**
     * Identifier, path and title are required strings. If any is missing, construction throws and
     * the whole widget fails.
     */
    @JsonProperty
    val id: String = feedbackMap["identifier"] as String

    @JsonProperty
    val path: String = feedbackMap["path"] as String

    @JsonProperty
    val title: String = feedbackMap["title"] as String

    @JsonProperty
    val helpText: String? = feedbackMap["help-text"] as String?

    @JsonProperty
    val options: List<FeedbackOption> = createOptions(feedbackMap["options"] as List<Map<String, String?>>)

    /**
     * "options" must also be present as a list, because a missing key makes its cast throw.
     */
    @JsonProperty
    val actionText: String? = feedbackMap["action-text"] as String?

    fun createOptions(optionMaps: List<Map<String, String?>>): List<FeedbackOption> {
        // Unsupported types are dropped, so three entries where one has an unknown type produce
        // two options.
        return optionMaps.map { optionMap ->
            FeedbackOption.fromMap(optionMap)
        }.filterNotNull()
    }
}
