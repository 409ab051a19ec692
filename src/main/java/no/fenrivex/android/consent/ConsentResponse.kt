/*
 * Privacy-settings response that Jackson fills with consent and objection categories.
 */
package no.fenrivex.android.consent

import com.fasterxml.jackson.annotation.JsonProperty

data class ConsentResponse(
    @JsonProperty("consentCategories")
    val consentCategories: List<Consent>,
    @JsonProperty("objectionCategories")
    val objectionCategories: List<Consent>
) {
    /**
     * A new list with the consents first, then the objections.
     */
    val consents: List<Consent>
        get() = consentCategories + objectionCategories
}
