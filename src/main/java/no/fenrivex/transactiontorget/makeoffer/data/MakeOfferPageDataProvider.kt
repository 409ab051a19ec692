package no.fenrivex.transactiontorget.makeoffer.data

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf
import no.fenrivex.transactiontorget.makeoffer.api.InitTransactionResponse

/**
 * Compose preview input: one sample built from the priced response with a stored address.
 */
internal class MakeOfferPageDataProvider : PreviewParameterProvider<MakeOfferPageData> {
    override val values: Sequence<MakeOfferPageData> = sequenceOf(
        getInitTransactionResponseWithPriceAndStoredAddress().toMakeOfferPageData()
    )

    /**
     * Maps each page field of the response straight across; no defaults are filled in.
     */
    private fun InitTransactionResponse.toMakeOfferPageData() = MakeOfferPageData(
        apiContext = apiContext,
        bidPage = pages.bidPage,
        contactDetailsPage = pages.contactDetails,
        deliveryPage = pages.deliveryPage,
        shipping = pages.shipping,
        insurance = pages.insurance,
        summary = pages.summary,
        voucher = pages.voucher,
        validation = validation
    )
}
