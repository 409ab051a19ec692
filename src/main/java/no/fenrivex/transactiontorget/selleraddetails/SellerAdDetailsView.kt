/*
 * Shows the seller's side of a transaction for one ad. setData fills the toolbar, the ad info and
 * an optional banner. It then chooses a child view from the transaction state and appends it to
 * the container. The setState methods switch the result layout between progress, result and error
 * modes, and a connection error retries through the presenter's loadData. The presenter and the
 * Pulse tracker are resolved lazily from Koin, and the KYC and decline actions from the
 * waiting-for-accept view are routed back to the presenter.
 */
package no.fenrivex.transactiontorget.selleraddetails

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes

import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.fromHtmlToSpannable
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.transactiontorget.Banner
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionState
import no.fenrivex.transactiontorget.populateAdInfo

import org.koin.mp.KoinPlatformTools

// Resolves T lazily from the context's Koin scope, falling back to the root scope.
private inline fun <reified T : Any> Context.magic(): Lazy<T> = lazy {
    getKoinScope()?.get<T>() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<T>()
}

class SellerAdDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), ViewLifecycle {

    /**
     * Resolved on first access rather than at construction, so the Koin scope only has to be
     * reachable once the view is first used.
     */
    private val presenter: SellerAdDetailsPresenter by this.context.magic()
    private val pulseTrackerHelper: PulseTrackerHelper by this.context.magic()
    /**
     * Looked up by id inside this view, so these children must exist in the layout this view is
     * built from.
     */
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.ad_detail_result_layout)
    private val toolbar: FinnToolbar by ViewUtil.find(this, no.fenrivex.toolbar.R.id.toolbar)
    private val container: LinearLayout by ViewUtil.find(this, R.id.container)

    @Suppress("ComplexMethod")
    fun setData(detailsData: SellerAdDetailsResponse) {
        toolbar.title = detailsData.sections.adInfo.title
        populateAdInfo(detailsData.sections.adInfo, detailsData.context.adId)

        // The banner container is only made visible when the response carries a banner, otherwise
        // it keeps its layout visibility.
        detailsData.banner?.let { populateBanner(it) }

        // The transaction state picks which single child view goes into the container, and states
        // not listed add nothing.
        when (detailsData.context.transactionState) {
            TransactionState.WAITING_FOR_ACCEPT -> {
                // The view is created and added even when the waitingForAccept section is null; in
                // that case it shows only its inflated layout without data.
                val waitingForAcceptView = WaitingForAcceptView(context)
                detailsData.sections.waitingForAccept?.let {
                    // The presenter's stored scroll state is passed so the bids list can return to
                    // its previous position, and both callbacks delegate to the presenter with the
                    // transaction id.
                    waitingForAcceptView.setData(
                        it, detailsData.context.adId,
                        presenter.scrollState, detailsData.context.sellerCompletedKYC,
                        { transactionId -> presenter.startKYC(transactionId) },
                        { transactionId, onSuccess -> presenter.declineOffer(transactionId, onSuccess) }
                    )
                }
                container.addView(waitingForAcceptView)
            }
            TransactionState.WAITING_FOR_PICKUP,
            TransactionState.PACKAGE_IN_TRANSIT,
            TransactionState.PAY_OUT_PENDING,
            TransactionState.PAY_OUT_DONE,
            TransactionState.DISPUTE,
            TransactionState.CANCELED,
            TransactionState.EXTENDED_APPROVAL_PERIOD -> {
                // A status view event is tracked only for these post-acceptance states, and it
                // fires on every setData call that reaches this branch.
                pulseTrackerHelper.track(
                    TransactionJourneyTorgetTracking.trackViewStatusOfPurchaseOrSale(
                        detailsData.context.adId.toString(),
                        detailsData.context.transactionState,
                        true
                    )
                )
                val genericStateView = GenericStateView(context)
                // GenericStateView receives the whole response rather than a single section.
                genericStateView.setData(detailsData)
                container.addView(genericStateView)
            }
            else -> Unit
        }
    }

    private fun populateBanner(banner: Banner) {
        findViewById<View>(R.id.banner_container).visibility = View.VISIBLE
        findViewById<TextView>(R.id.banner_title).text = banner.title
        // The banner text is parsed as HTML into a spannable, while the title is set as plain
        // text.
        findViewById<TextView>(R.id.banner_text).text = banner.text.fromHtmlToSpannable(context)
    }

    fun setStateLoading() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
    }

    fun setStateResult() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    fun setStateError(networkError: NetworkError) {
        // Only a connection error installs a retry action that reloads through the presenter; any
        // other error type shows the server error mode with no retry set here.
        when (networkError.type) {
            NetworkError.Type.CONNECTION -> {
                resultLayout.emptyStateLayout.setRetryAction {
                    presenter.loadData()
                }
                resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR)
            }
            else -> resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR)
        }
    }

    fun showErrorSnackbar(@StringRes res: Int) {
        FinnSnackbar.makeErrorSnackbar(this, res, 0).show()
    }
}
