package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import no.fenrivex.transactiontorget.makeoffer.api.Fees
import no.fenrivex.transactiontorget.makeoffer.compose.states.BidPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.BuyerDetailsPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.ShippingProviderPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.VoucherPageState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData

// Restart lambda that re-invokes the summary composable with its captured arguments
class SummaryViewLambda20(val f_modifier: Modifier, val f_voucherPageState: VoucherPageState, val f_bidPageState: BidPageState, val f_makeOfferPageData: MakeOfferPageData, val f_buyerDetailsPageState: BuyerDetailsPageState, val f_shippingProviderPageState: ShippingProviderPageState, val f_text: String?, val f_fees: Fees, val f_onAction: () -> Unit, val f_onAction_0: () -> Unit, val f_onAction_1: () -> Unit, val f_onAction_2: () -> Unit, val f_onAction_3: () -> Unit, val f_onAction_4: () -> Unit, val f_content: Function2<Composer, Int, Unit>, val f_onAction_5: () -> Unit, val f_changed: Int, val f_changed_0: Int, val f_changed_1: Int) : Function2<Composer, Int, Unit> { override fun invoke(p1: Composer, p2: Int) = summaryViewRecompose(f_modifier, f_voucherPageState, f_bidPageState, f_makeOfferPageData, f_buyerDetailsPageState, f_shippingProviderPageState, f_text, f_fees, f_onAction, f_onAction_0, f_onAction_1, f_onAction_2, f_onAction_3, f_onAction_4, f_content, f_onAction_5, f_changed, f_changed_0, f_changed_1, p1, p2) }
