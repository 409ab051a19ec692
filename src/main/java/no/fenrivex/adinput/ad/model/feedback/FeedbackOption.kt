package no.fenrivex.adinput.ad.model.feedback

import com.fasterxml.jackson.annotation.JsonProperty

/**
 *  Definition for what options the user will be voting on.
 *
 * @property type type of option, either "positive" or "negative"
 * @property label label of the option
 * @property question question of the option
 */
data class FeedbackOption(
    @JsonProperty val type: String,
    @JsonProperty val label: String? = null,
    @JsonProperty val question: String? = null
) {
    val iconResource: Int = when (type) {
        "positive" -> no.fenrivex.ui.components.R.drawable.ic_thumb_up
        "negative" -> no.fenrivex.ui.components.R.drawable.ic_thumb_down
        else -> 0
    }

    companion object {

        /**
         * Returns null for a missing or unsupported type so callers can drop the option. Label and
         * question stay optional.
         */
        fun fromMap(optionMap: Map<String, String?>): FeedbackOption? {
            val type = optionMap["type"] ?: ""
            return if (type.isSupported()) {
                FeedbackOption(
                    type = type,
                    label = optionMap["label"],
                    question = optionMap["question"]
                )
            } else null
        }

        /**
         * The match is exact and case-sensitive, so "Positive" is rejected.
         */
        fun String.isSupported(): Boolean = this == "positive" || this == "negative"
    }
}
