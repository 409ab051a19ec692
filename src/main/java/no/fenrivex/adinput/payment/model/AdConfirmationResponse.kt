/*
 * Jackson binds the hyphenated JSON keys to these fields; only title is declared non-null, while
 * image, body and summary may be null.
 */
package no.fenrivex.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty

data class AdConfirmationResponse(
        @JsonProperty("image-url")
        val imageUrl: String?,
        @JsonProperty("title")
        val title: String,
        @JsonProperty("body")
        val body: String?,
        @JsonProperty("summary")
        val summary: AdConfirmationSummaryModel?
)
