/*
 * Outer wrapper whose JSON sections object carries the shipping providers section.
 */
package no.fenrivex.adinput.ad.editor.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class ProvidersResponse(
    @field:JsonProperty("sections") val sections: ProvidersResponseSection
)
