package no.fenrivex.transactiontorget.objectpage.shipit

import no.fenrivex.transactiontorget.ContactSeller
import no.fenrivex.transactiontorget.OptedIn
import no.fenrivex.transactiontorget.SuggestShipping
import no.fenrivex.transactiontorget.SuggestShippingContext.SuggestionStatus

/**
 * What the item page's ship-it block shows for an ad that is opted in to shipping.
 */
data class ShipItData(
    val optedIn: OptedIn,
    val contactSeller: ContactSeller,
    val adId: Long,
    val isMyOwnAd: Boolean,
    val showTradePricePaymentInfo: Boolean = false,
    val isPreview: Boolean = false,
)

/**
 * The suggest-shipping block of an ad that is not opted in to shipping.
 */
data class SuggestedShippingData(
    val suggestShipping: SuggestShipping,
    val suggestionStatus: SuggestionStatus?,
    val isLoggedIn: Boolean,
    val isPreview: Boolean,
    val adId: String,
    val isMyOwnAd: Boolean = false,
) {
    val spidLoggedIn: Boolean get() = isLoggedIn
}

/**
 * Whether the buyer has asked the seller to offer shipping, and whether that request failed.
 */
sealed class ShippingRequest {
    object NoRequest : ShippingRequest()

    data class Requested(val requestFailed: Boolean) : ShippingRequest()
}
