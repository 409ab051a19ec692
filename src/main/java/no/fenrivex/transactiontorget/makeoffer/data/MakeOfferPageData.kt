/*
 * Wraps the pages of a make-offer response and exposes, for each step view, its close action and
 * primary button title. It also exposes the ad id as text and the shipping and insurance option
 * lists. Every accessor walks a safe-call chain from a page to its sections and actions. Missing
 * optional pages therefore yield null, an empty list or an empty title rather than failing.
 */
package no.fenrivex.transactiontorget.makeoffer.data

import no.fenrivex.transactiontorget.makeoffer.api.ApiContext
import no.fenrivex.transactiontorget.makeoffer.api.BidPage
import no.fenrivex.transactiontorget.makeoffer.api.Close
import no.fenrivex.transactiontorget.makeoffer.api.ContactDetailsPage
import no.fenrivex.transactiontorget.makeoffer.api.DeliveryPage
import no.fenrivex.transactiontorget.makeoffer.api.InsurancePage
import no.fenrivex.transactiontorget.makeoffer.api.Option
import no.fenrivex.transactiontorget.makeoffer.api.ShippingPage
import no.fenrivex.transactiontorget.makeoffer.api.SummaryPage
import no.fenrivex.transactiontorget.makeoffer.api.Validation
import no.fenrivex.transactiontorget.makeoffer.api.VoucherPage

data class MakeOfferPageData(
    val apiContext: ApiContext,
    val bidPage: BidPage?,
    val contactDetailsPage: ContactDetailsPage,
    val deliveryPage: DeliveryPage,
    val shipping: ShippingPage?,
    val insurance: InsurancePage?,
    val summary: SummaryPage?,
    val voucher: VoucherPage?,
    val validation: Validation,
) {
    val adId: String
        get() = apiContext.adID.toString()
    /**
     * Any null link in the chain, including an absent shipping page, gives an empty list;
     * insuranceProviders below works the same way.
     */
    val shippingProviders: List<Option>
        get() = shipping?.sections?.providers?.options.orEmpty()

    val insuranceProviders: List<Option>
        get() = insurance?.sections?.providers?.options.orEmpty()

    val bidViewCloseAction: Close?
        get() = bidPage?.sections?.actions?.close

    /**
     * Edit mode reads only update and normal mode reads only next, with no fallback between them.
     * In the preview fixture the bid page has next "Neste" and update null, so false gives "Neste"
     * and true gives an empty string. The other title getters follow the same rule.
     */
    fun getBidViewNextButtonTitle(editMode: Boolean) =
        (if (editMode)
            bidPage?.sections?.actions?.update?.title
        else
            bidPage?.sections?.actions?.next?.title) ?: ""

    /**
     * Contact details and delivery pages are non-null, so only the close action itself can be null
     * here.
     */
    val buyerDetailsViewCloseAction: Close?
        get() = contactDetailsPage.sections.actions.close

    fun getBuyerDetailsViewNextButtonTitle(editMode: Boolean) =
        (if (editMode)
            contactDetailsPage.sections.actions.update?.title
        else
            contactDetailsPage.sections.actions.next?.title) ?: ""

    val buyerAddressViewCloseAction: Close?
        get() = deliveryPage.sections.actions.close

    val shippingProviderViewCloseAction: Close?
        get() = shipping?.sections?.actions?.close

    fun getShippingProviderViewButtonTitle(editMode: Boolean) =
        (if (editMode)
            shipping?.sections?.actions?.update?.title
        else
            shipping?.sections?.actions?.next?.title) ?: ""

    val insuranceProviderViewCloseAction: Close?
        get() = insurance?.sections?.actions?.close

    fun getInsuranceProviderViewNextButtonTitle(editMode: Boolean) =
        (if (editMode)
            insurance?.sections?.actions?.update?.title
        else
            insurance?.sections?.actions?.next?.title) ?: ""

    val summaryViewCloseAction: Close?
        get() = summary?.sections?.actions?.close

    fun getSummaryViewNextButtonTitle(editMode: Boolean) =
        (if (editMode)
            summary?.sections?.actions?.update?.title
        else
            summary?.sections?.actions?.next?.title) ?: ""
}
