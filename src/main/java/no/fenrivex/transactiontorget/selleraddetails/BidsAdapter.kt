/*
 * Shows each Bid in bids as a Compose BidItem inside a RecyclerView row. The caller fills the
 * public mutable list, and the adapter itself only ever removes entries. Accepting either
 * navigates straight on or calls onStartKYC, depending on sellerCompletedKYC. Declining asks the
 * caller to do the work, and the row is removed only when the caller invokes onSuccess.
 */
package no.fenrivex.transactiontorget.selleraddetails

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.navigation.navigator
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.transactiontorget.selleraddetails.compose.BidItem

/**
 * The bids on the seller's ad. Accepting a bid goes to the accept page once the seller has passed
 * KYC, else starts KYC first; a declined bid leaves the list.
 */
internal class BidsAdapter(
    private val context: Context,
    private val adId: Long,
    private val sellerCompletedKYC: Boolean?,
    private val onStartKYC: (transactionId: String) -> Unit,
    private val onDeclineBid: (transactionId: String, onSuccess: () -> Unit) -> Unit,
) : RecyclerView.Adapter<BidsAdapter.BidViewHolder>() {

    /**
     * Public and mutable. Whoever adds to it must call a notify method themselves, because the
     * adapter notifies only on its own removals.
     */
    val bids = mutableListOf<Bid>()

    class BidViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidViewHolder =
        BidViewHolder(ComposeView(parent.context).apply {
            // Rows span the full width and size to their content.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: BidViewHolder, position: Int) {
        val bid = bids[position]
        // setContent replaces the composition on every bind, so a recycled ComposeView shows the
        // newly bound bid.
        holder.composeView.setContent {
            NMPTheme {
                BidItem(
                    bid = bid,
                    modifier = Modifier,
                    onAcceptBid = { transactionId -> acceptBid(transactionId) },
                    onDeclineBid = {
                        onDeclineBid(bid.transactionId) {
                            // The index is looked up again when the decline succeeds instead of
                            // reusing position, since earlier removals may have shifted the row.
                            // If the bid is no longer in the list, nothing is removed.
                            val index = bids.indexOf(bid)
                            if (index >= 0) {
                                bids.removeAt(index)
                                notifyItemRemoved(index)
                            }
                        }
                    },
                )
            }
        }
    }

    override fun getItemCount(): Int = bids.size

    /**
     * sellerCompletedKYC is fixed when the adapter is built, so a seller who finishes KYC later is
     * only seen by a new adapter.
     */
    private fun acceptBid(transactionId: String) {
        // A null sellerCompletedKYC counts as not completed.
        if (sellerCompletedKYC == true) {
            context.navigator.set(context, TransactionTorgetScreens.AcceptOffer(transactionId))
        } else {
            onStartKYC(transactionId)
        }
    }
}
