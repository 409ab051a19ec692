/*
 * Jackson models for the support box of a transaction status page: a title and four optional
 * actions. Unknown JSON fields are ignored, and each action is nullable, so a box may carry any
 * subset of them.
 */
package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The support box of a transaction's status page and its actions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Support(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("actions") val supportActions: SupportActions = SupportActions(),
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class SupportActions(
    @JsonProperty("cancelTransaction") val cancelTransaction: Action? = null,
    @JsonProperty("complaintsArticle") val complaintsArticle: Action? = null,
    @JsonProperty("shippingIssuesArticle") val shippingIssuesArticle: Action? = null,
    @JsonProperty("helpCenter") val helpCenter: Action? = null,
)
