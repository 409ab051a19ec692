/*
 * One self-declaration entry from JSON: id, question, answer and explanation, all non-null
 * strings.
 */
package no.fenrivex.objectpage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty

data class SelfDeclarationItem(
    @JsonProperty("id") val id: String,
    @JsonProperty("question") val question: String,
    @JsonProperty("answer") val answer: String,
    @JsonProperty("explanation") val explanation: String,
)
