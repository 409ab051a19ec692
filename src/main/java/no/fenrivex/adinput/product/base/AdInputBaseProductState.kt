/*
 * Carries an ad's type, id and product context URL in Jackson-annotated properties, so the whole
 * state can be serialized.
 */
package no.fenrivex.adinput.product.base

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.product.model.AdInputChoicesResult
import no.fenrivex.android.domain.AdInType

/**
 * Only result is mutable; it and upsalePageTitle default to null when omitted.
 */
data class AdInputBaseProductState(
    @JsonProperty val adType: AdInType,
    @JsonProperty val adId: Long,
    @JsonProperty val productContextUrl: String,
    @JsonProperty val upsalePageTitle: String? = null,
    @JsonProperty var result: AdInputChoicesResult? = null
) {
}
