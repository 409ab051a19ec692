/*
 * Reports a view error labelled "sold" for the current ad, passing the ad id to the tracking
 * helper as text.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking

internal fun trackSoldViewError(viewModel: BuyerStatusViewModel) {
    viewModel.trackEvent(TransactionJourneyTorgetTracking.trackViewError(viewModel.adId.toString(), "sold"))
}
