/*
 * Holds the page's save and cancel actions; the JSON must supply both.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import com.fasterxml.jackson.annotation.JsonProperty

data class Navigation(
        @field:JsonProperty("save") val save: Action,
        @field:JsonProperty("cancel") val cancel: Action
)
