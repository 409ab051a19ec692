/*
 * Defines a flow screen for a seller's ad details, whose serialized form is a single state object
 * that Jackson restores through the annotated constructor. Its presenter is fetched from the
 * screen's scope and wrapped for the flow, and declare puts the state into that same scope. Two
 * screens are equal when their ad id and accept-transaction flag match.
 */
package no.fenrivex.transactiontorget.selleraddetails

import android.content.Context
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.transactiontorget.R

class SellerAdDetailsScreen @JsonCreator constructor(@JsonProperty private var state: SellerAdDetailsState) :
    Screen<SellerAdDetailsView, SellerAdDetailsScreen, ViewPresenter<SellerAdDetailsView, SellerAdDetailsScreen>>() {

    /**
     * Builds a fresh state from just an ad id, so callers need no state object, and the scroll
     * position starts as null.
     */
    constructor(adId: Long, isAcceptTransactionFlow: Boolean = false) : this(
        SellerAdDetailsState(
            adId = adId,
            isAcceptTransactionFlow = isAcceptTransactionFlow
        )
    )

    override fun getViewResource(): Int = R.layout.seller_ad_details_screen

    /**
     * Fetched from the scope on first use and then reused, so later presenter requests get the
     * same wrapper.
     */
    private val sellerAdDetailsPresenter: ViewPresenter<SellerAdDetailsView, SellerAdDetailsScreen> by lazy {
        FlowPresenterWrapper(
            this,
            this.scope.get<SellerAdDetailsPresenter>()
        )
    }

    var scrollState: Parcelable? = null

    override fun getPresenterInstance(context: Context) = sellerAdDetailsPresenter

    override fun declare() {
        super.declare()
        // Makes the current state available to everything resolved from this screen's scope
        scope.declare(state)
    }

    /**
     * The ad id and isAcceptTransactionFlow decide equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (javaClass != other?.javaClass) {
            return false
        }

        // This cast cannot fail, because the class check above has already turned away null and
        // other classes.
        other as SellerAdDetailsScreen

        return state.adId == other.state.adId &&
            state.isAcceptTransactionFlow == other.state.isAcceptTransactionFlow
    }

    /**
     * Hashes the fields equals compares.
     */
    override fun hashCode(): Int {
        // For example, ad id 5 with the flag true gives 31 * 5 + 1231 = 1386, and scroll state is
        // left out, as in equals.
        return 31 * state.adId.hashCode() + state.isAcceptTransactionFlow.hashCode()
    }
}
