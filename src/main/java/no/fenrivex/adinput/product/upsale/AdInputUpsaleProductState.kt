/*
 * Holds the mutable upsale screen data that Jackson writes and reads field by field; adId defaults
 * to 0, and verificationTarget and pageTitle default to null.
 */
package no.fenrivex.adinput.product.upsale

import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.payment.model.VerificationTarget
import no.fenrivex.adinput.product.model.CheckoutChoice
import no.fenrivex.android.domain.AdInType

data class AdInputUpsaleProductState(
    @field:JsonProperty
    var adId: Long = 0,
    @field:JsonProperty
    var adType: AdInType,
    @field:JsonProperty
    var checkoutUrl: String,
    @field:JsonProperty
    var verificationTarget: VerificationTarget? = null,
    @field:JsonProperty
    var selectedChoice: CheckoutChoice,
    @field:JsonProperty
    var pageTitle: String? = null,
) {
    /**
     * Publishing is assumed whenever no page title was given.
     */
    fun isPublishing() = pageTitle == null
}
