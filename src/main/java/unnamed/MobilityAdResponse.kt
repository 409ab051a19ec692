/*
 * Holds one JSON response that pairs an ad with its meta block; both may be null, and unknown JSON
 * properties are ignored.
 */
package unnamed

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.models.MobilityAd
import no.fenrivex.nam2data.Meta

@JsonIgnoreProperties(ignoreUnknown = true)
data class MobilityAdResponse(
    @JsonProperty("ad") val ad: MobilityAd?,
    @JsonProperty("meta") val meta: Meta?) {
}
