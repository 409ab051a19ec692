/*
 * Models a response whose JSON body holds one object under the "sections" key.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class ProvidersResponse(
    @field:JsonProperty("sections")
    val sections: ProvidersResponseSection
)
