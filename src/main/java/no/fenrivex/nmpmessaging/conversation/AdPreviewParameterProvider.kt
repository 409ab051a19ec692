/*
 * Supplies preview inputs for an ad view. They are the ad from a sample conversation item, then
 * copies of it with a very long title, a status, and a link button, then null.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.AdStatus
import no.fenrivex.nmpmessaging.data.SingleConversationItem
import no.fenrivex.nmpmessaging.data.services.AdsProviderResults
import no.fenrivex.nmpmessaging.inbox.createSingleConversationItem

class AdPreviewParameterProvider : PreviewParameterProvider<Ad?> {
    val item: SingleConversationItem = createSingleConversationItem()
    /**
     * This is nullable, and if the item has no ad, every copy below is null too, so all five
     * values become null.
     */
    val ad: Ad? = item.ad
    override val values: Sequence<Ad?> = sequenceOf(
        ad,
        ad?.copy(
            title = "Unbeatable Summer Sale: Save Big on Your Favorite Brands, Discover Exciting Deals, and Experience Unmatched Discounts!"
        ),
        ad?.copy(
            status = AdStatus("WARNING", "Solgt")
        ),
        ad?.copy(
            button = AdsProviderResults.Button(
                text = "Buy",
                type = AdsProviderResults.Button.ButtonType.LINK
            )
        ),
        null
    )
}
