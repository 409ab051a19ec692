/*
 * A titled ribbon parsed from JSON, with its wire style turned into a drawing style.
 */
package no.fenrivex.objectpage.models.motor

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.itempage.models.motor.RibbonType
import com.oblera.nmp.mobility.itempage.models.motor.toDisplayStyle
import no.fenrivex.status.RibbonStyle

data class Ribbon(
    @JsonProperty("title") val title: String,
    @JsonProperty("style") val style: RibbonType,
) {
    /**
     * Recomputed from style on every read, not stored.
     */
    val displayStyle: RibbonStyle
        get() = style.toDisplayStyle()
}
