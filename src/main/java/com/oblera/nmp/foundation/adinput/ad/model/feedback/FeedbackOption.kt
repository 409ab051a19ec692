/*
 * Describes one feedback choice built from a string map, accepting only the types "positive" and
 * "negative" and giving each a thumb icon drawable.
 */
package com.oblera.nmp.foundation.adinput.ad.model.feedback

import com.fasterxml.jackson.annotation.JsonProperty

import no.fenrivex.ui.components.R

data class FeedbackOption(
    @field:JsonProperty val type: String,
    @field:JsonProperty val label: String? = null,
    @field:JsonProperty val question: String? = null
) {
    /**
     * Derived from type, so a direct constructor call with any other type gets 0 instead of a
     * drawable id.
     */
    val iconResource: Int = when (type) {
        "positive" -> R.drawable.ic_thumb_up
        "negative" -> R.drawable.ic_thumb_down
        else -> 0
    }

    companion object {
        /**
         * Returns null for a missing or unsupported type; FeedbackSpecification drops these nulls.
         */
        fun fromMap(optionMap: Map<String, String>): FeedbackOption? {
            val type = optionMap["type"] ?: ""
            return if (isSupported(type)) {
                FeedbackOption(
                    type,
                    optionMap["label"],
                    optionMap["question"]
                )
            } else {
                null
            }
        }

        private fun isSupported(optionType: String) =
            optionType == "positive" || optionType == "negative"
    }
}
