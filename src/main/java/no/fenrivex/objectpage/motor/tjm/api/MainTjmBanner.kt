/*
 * Jackson model of the main banner, holding a list of sections that defaults to empty.
 */
package no.fenrivex.objectpage.motor.tjm.api

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Section

data class MainTjmBanner(
    @JsonProperty("sections") val sections: List<Section> = emptyList()
)
