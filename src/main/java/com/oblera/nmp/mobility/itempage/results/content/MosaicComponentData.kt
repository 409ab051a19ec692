/*
 * Holds a single Component read from the JSON "component" key, or null when absent.
 */
package com.oblera.nmp.mobility.itempage.results.content

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.mosaic.Component

class MosaicComponentData {
    @JsonProperty("component")
    var component: Component? = null
}
