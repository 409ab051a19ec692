package no.fenrivex.adinput.product.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A product that can be bought for an ad. The fields are vars because the choice screens mark
 * products selected in place.
 */
open class Product : Serializable {
    @JsonProperty("specification-urn")
    open var specificationUrn: String = ""

    @JsonProperty("id")
    var id: Int = 0

    @JsonProperty("heading")
    var heading: String? = null

    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("price")
    var price: Double = 0.0

    @JsonProperty("selected")
    var selected: Boolean = false

    @JsonProperty("active")
    var active: Boolean = false
}
