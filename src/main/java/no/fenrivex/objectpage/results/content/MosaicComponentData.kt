/*
 * Jackson holder for one mosaic Component, which stays null when the key is absent.
 */
package no.fenrivex.objectpage.results.content

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.mosaic.Component

class MosaicComponentData {
    @JsonProperty("component")
    var component: Component? = null
}
