/*
 * Ties one token to the private feedback repository so the shared DataLoader can fetch a list of
 * trades.
 */
package no.fenrivex.trust.feature.feedback.output.privatelisting

import no.fenrivex.trust.core.repository.DataLoader

class FeedbackPrivateListingDataLoader(
    val token: String,
    privateFeedbackRepository: PrivateFeedbackRepository,
) : DataLoader<String, List<Trade>>(token, privateFeedbackRepository)
