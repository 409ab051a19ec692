/*
 * Holds the ad id and accept-transaction flag that the screen serializes and compares, plus an
 * optional scroll position.
 */
package no.fenrivex.transactiontorget.selleraddetails

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class SellerAdDetailsState constructor(
    @JsonProperty val adId: Long,
    @JsonProperty var isAcceptTransactionFlow: Boolean = false,
    var scrollState: Parcelable? = null,
)
