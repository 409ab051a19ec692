/*
 * Groups a shipping page's required head and actions with optional providers, each read from its
 * own JSON key.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.Actions

data class ShippingSections(
    @JsonProperty("head") val head: Head,
    @JsonProperty("actions") val actions: Actions,
    @JsonProperty("providers") val providers: Providers?,
)
