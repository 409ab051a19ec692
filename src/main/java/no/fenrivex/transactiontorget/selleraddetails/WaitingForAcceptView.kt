/*
 * Lists the open bids on an ad while the seller still has to accept one. The constructor inflates
 * the layout and pads it, and setData tracks a view event, fills the header and service info, and
 * builds a new BidsAdapter from the given bids. The KYC and decline callbacks are passed through
 * to the adapter unchanged, so the caller decides what those actions do.
 */
package no.fenrivex.transactiontorget.selleraddetails

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.finnrecyclerview.FinnRecyclerView
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking

import org.koin.mp.KoinPlatformTools

// Resolves T lazily from the context's Koin scope, falling back to the root scope.
private inline fun <reified T : Any> Context.magic(): Lazy<T> = lazy {
    getKoinScope()?.get<T>() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<T>()
}

internal class WaitingForAcceptView(context: Context) : LinearLayout(context) {

    private val pulseTrackerHelper: PulseTrackerHelper by this.context.magic()

    init {
        LayoutInflater.from(context).inflate(R.layout.waiting_for_accept, this)
        orientation = VERTICAL
        // The dimension is converted to pixels and truncated to Int, then applied equally to all
        // four sides.
        val padding = resources.getDimension(no.fenrivex.dna.R.dimen.padding_medium).toInt()
        setPadding(padding, padding, padding, padding)
    }

    fun setData(waitingForAccept: WaitingForAccept, adId: Long, scrollState: Parcelable?, sellerCompletedKYC: Boolean?, onStartKYC: (transactionId: String) -> Unit, onDeclineBid: (transactionId: String, onSuccess: () -> Unit) -> Unit) {
        // A tracking event is sent on every setData call, not once per view instance.
        pulseTrackerHelper.track(TransactionJourneyTorgetTracking.trackViewSellAndSendItem(adId.toString()))
        findViewById<TextView>(R.id.header_title).text = waitingForAccept.title
        findViewById<TextView>(R.id.header_text).text = waitingForAccept.text

        findViewById<TextView>(R.id.info_banner_text).text = waitingForAccept.serviceInfo.text

        (findViewById<FinnRecyclerView>(R.id.bids_recycler_view)).apply {
            // Each call replaces the adapter with a new one, so bids from an earlier call are not
            // kept.
            adapter = BidsAdapter(
                context, adId, sellerCompletedKYC,
                { transactionId -> onStartKYC(transactionId) },
                { transactionId, onSuccess -> onDeclineBid(transactionId, onSuccess) }
            )
            (adapter as BidsAdapter).bids.addAll(waitingForAccept.bids)
            // Restoring happens only after the adapter holds the bids and the layout manager is
            // attached, so the saved state is applied to a filled list; a null state leaves the
            // list at its start.
            layoutManager = LinearLayoutManager(context)
            if (scrollState != null) {
                restoreListviewState(scrollState)
            }
        }
    }
}
