/*
 * The promotion reply for refurbished electronics: a display flag, an optional title, products and
 * a button.
 */
package no.fenrivex.android.search.refurbishedelectronics

import com.fasterxml.jackson.annotation.JsonProperty

data class RefurbishedElectronicsResponse(
    @JsonProperty("display")
    val shouldDisplay: Boolean = true,
    @JsonProperty("title")
    val title: String? = null,
    @JsonProperty("products")
    val products: List<RefurbishedProduct>? = null,
    @JsonProperty("button")
    val button: RefurbishedElectronicsButton? = null,
)
