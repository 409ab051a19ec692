/*
 * Binds one active buying transaction to a list row, showing the ad image, title and status text,
 * and makes a click on the row open BuyerBidDetails for it.
 */
package no.fenrivex.transactiontorget.transactionsoverview.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.transactiontorget.transactionsoverview.models.BuyingActiveTransaction

class BuyingActiveTransactionHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val image by ViewUtil.find<FinnImageView>(view, R.id.image)
        private val title by ViewUtil.find<TextView>(view, R.id.title)
        private val status by ViewUtil.find<TextView>(view, R.id.status)

    /**
     * The click listener is set again on each bind, so a recycled row opens the transaction last
     * bound to it. Both transactionId and adId are passed to the details screen.
     */
    fun setupView(transaction: BuyingActiveTransaction) {
            image.loadAdImageWithPlaceholder(transaction.image)
            title.text = transaction.title
            status.text = transaction.statusString
            view.setOnClickListener {
                view.context
                    .getNavigator()
                    .set(
                        view.context, TransactionTorgetScreens.BuyerBidDetails(
                            transactionId = transaction.transactionId,
                            adId = transaction.adId
                        )
                    )
            }
        }
}
