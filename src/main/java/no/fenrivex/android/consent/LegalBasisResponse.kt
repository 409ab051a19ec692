package no.fenrivex.android.consent

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Whether the user's data may be processed for a purpose.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LegalBasisResponse(
    @JsonProperty("hasLegalBasis")
    val hasLegalBasis: Boolean = false
) {
    companion object {
        /** No legal basis: what is assumed when it can't be asked. */
        @JvmField
        val EMPTY = LegalBasisResponse(hasLegalBasis = false)
    }
}
