package no.fenrivex.adinput.payment.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import no.fenrivex.android.domain.AdInType

data class PaymentParams(
    @field:JsonProperty
    val adId: Long,
    @field:JsonProperty
    val adType: AdInType,
    @field:JsonProperty
    val productParams: ProductParams?,
    @field:JsonProperty
    val checkoutUrl: String,
) : Serializable {
    // Set after construction; kept out of equals, hashCode, toString and copy
    @JsonProperty
    var orderId: Long = 0
}
