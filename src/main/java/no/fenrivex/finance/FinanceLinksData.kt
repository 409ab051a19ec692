/*
 * Jackson models for an ad's finance response. Every class ignores unknown fields, so fields the
 * server adds don't break parsing. Fields with defaults may be missing from the JSON. Fields
 * declared non-null without a default, such as link text and href or an offer's title, buttons and
 * logo data, are required for the object to be built.
 */
package no.fenrivex.finance

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The finance links of an ad: loan and insurance links (the loan link also as a variant with
 * headings), the partners' offers and the used-car guarantee.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FinanceLinksData(
    @JsonProperty("loanLink") val loanLink: LinkData? = null,
    @JsonProperty("insuranceLink") val insuranceLink: LinkData? = null,
    @JsonProperty("pipOffers") val pipOffers: PipOffers? = null,
    @JsonProperty("loanLinkVariant") val loanLinkVariant: LinkData? = null,
    @JsonProperty("usedCarGuaranteeSafetyElement") val usedCarGuaranteeSafetyElement: UsedCarGuaranteeSafetyElement? = null,
)

/**
 * text and href are required; the other fields stay null when the server leaves them out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LinkData(
    @JsonProperty("text") val text: String,
    @JsonProperty("href") val href: String,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("isExternal") val external: Boolean? = null,
    @JsonProperty("heading") val heading: String? = null,
    @JsonProperty("subHeading") val subHeading: String? = null,
) {
    /**
     * Reads the JSON isExternal field under its JSON name; it is null when the field is absent, so
     * each caller picks its own fallback.
     */
    val isExternal: Boolean? get() = external
}

/**
 * Either offer may be absent; the service describes these offers as sent only when they are asked
 * for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PipOffers(
    @JsonProperty("loan") val loan: PipOffer? = null,
    @JsonProperty("insurance") val insurance: PipOffer? = null,
)

/**
 * A partner's offer (loan or insurance) shown on the item page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PipOffer(
    @JsonProperty("title") val title: String,
    @JsonProperty("usps") val usps: List<String>? = null,
    @JsonProperty("moreOffersButton") val moreOffersButton: Button,
    @JsonProperty("primaryButton") val primaryButton: Button,
    @JsonProperty("logoHref") val logoHref: String,
    @JsonProperty("logoBgColor") val logoBgColor: String,
    @JsonProperty("logoAlt") val logoAlt: String = "",
    @JsonProperty("loanExample") val loanExample: LoanExample? = null,
)

/**
 * This is the finance Button, not android.widget.Button, so a file needing both must alias one of
 * them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Button(
    @JsonProperty("text") val text: String,
    @JsonProperty("href") val href: String,
)

/**
 * Both texts are optional, so a partial loan example still parses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LoanExample(
    @JsonProperty("monthlyPaymentText") val monthlyPaymentText: String? = null,
    @JsonProperty("disclosureText") val disclosureText: String? = null,
)

/**
 * Every field is optional, so an empty JSON object parses to all nulls.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UsedCarGuaranteeSafetyElement(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("href") val href: String? = null,
    @JsonProperty("linkText") val linkText: String? = null,
    @JsonProperty("terms") val terms: String? = null,
    @JsonProperty("content") val content: String? = null,
)
