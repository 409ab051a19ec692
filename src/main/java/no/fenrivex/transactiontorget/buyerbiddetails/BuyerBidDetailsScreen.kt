/*
 * Defines a navigation screen for a buyer's bid details that carries a BuyerBidDetailsState, which
 * Jackson serializes with the screen. When declared, it registers that state in its scope, and it
 * supplies its layout and a presenter wrapped around an injected BuyerBidDetailsPresenter.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import android.content.Context
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import org.koin.core.component.get

/**
 * Jackson builds the screen through this constructor, and the state field is the only property it
 * writes and reads.
 */
class BuyerBidDetailsScreen @JsonCreator constructor(@field:JsonProperty private val state: BuyerBidDetailsState) :
    Screen<BuyerBidDetailsView, BuyerBidDetailsScreen, ViewPresenter<BuyerBidDetailsView, BuyerBidDetailsScreen>>() {

    constructor(transactionId: String, paymentProcess: Boolean, adId: Long?) : this(
        BuyerBidDetailsState(
            transactionId = transactionId,
            paymentProcess = paymentProcess,
            adId = adId
        )
    )

    override fun declare() {
        super.declare()
        // Registers the state in the screen's scope after the base declarations run.
        scope.declare(state)
    }

    override fun getViewResource(): Int {
        return no.fenrivex.transactiontorget.R.layout.buyer_bid_details_screen
    }

    /**
     * The context is ignored, and every call returns the one lazily created wrapper.
     */
    override fun getPresenterInstance(context: Context): ViewPresenter<BuyerBidDetailsView, BuyerBidDetailsScreen> {
        return buyerBidDetailsPresenter
    }

    // Resolves the presenter from Koin and wraps it for this screen on first use
    private val buyerBidDetailsPresenter: ViewPresenter<BuyerBidDetailsView, BuyerBidDetailsScreen> by lazy {
        FlowPresenterWrapper<BuyerBidDetailsScreen, BuyerBidDetailsView, ViewPresenter<BuyerBidDetailsView, BuyerBidDetailsScreen>>(
            this,
            get<BuyerBidDetailsPresenter>()
        )
    }
}
