/*
 * Banner data deserialised by Jackson, with the JSON "link" field read into url.
 */
package no.fenrivex.objectpage

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adout.banners.model.AppNexusData

data class ObjectBannerData (
    @JsonProperty("link")
    val url: String = "",
    @JsonProperty("appnexus")
    val appnexus: AppNexusData?
)
