/*
 * Bundles a page response's context, sections and validation into one Jackson-mapped object, with
 * all three required.
 */
package no.fenrivex.adinput.ad.editor.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class ShippingPageResult(
    @field:JsonProperty("context") val context: ApiContext,
    @field:JsonProperty("sections") val sections: Sections,
    @field:JsonProperty("validation") val validation: Validation
)
