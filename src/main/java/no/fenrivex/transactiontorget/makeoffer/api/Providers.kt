/*
 * Holds nullable provider options from JSON, marked @Immutable so Compose treats instances as
 * stable.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import androidx.compose.runtime.Immutable
import com.fasterxml.jackson.annotation.JsonProperty

@Immutable
data class Providers(@JsonProperty("options") val options: List<Option>?)
