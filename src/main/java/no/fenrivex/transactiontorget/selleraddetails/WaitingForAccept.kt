/*
 * Model of the section shown while the seller waits to accept, listing the received bids.
 */
package no.fenrivex.transactiontorget.selleraddetails

import androidx.compose.runtime.Immutable
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.transactiontorget.ServiceInfo

@Immutable
public data class WaitingForAccept(
    @JsonProperty("title") public val title: String,
    @JsonProperty("text") public val text: String,
    @JsonProperty("bids") public val bids: List<Bid>,
    @JsonProperty("serviceInfo") public val serviceInfo: ServiceInfo
)
