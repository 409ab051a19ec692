/*
 * Binds one finished buying transaction to a list row in the same way as the active buying holder,
 * but adds a price line taken from amountString. A click opens the same BuyerBidDetails screen
 * with the transaction and ad ids.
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
import no.fenrivex.transactiontorget.transactionsoverview.models.BuyingFinishedTransaction

class BuyingFinishedTransactionHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private val image by ViewUtil.find<FinnImageView>(view, R.id.image)
        private val title by ViewUtil.find<TextView>(view, R.id.title)
        private val status by ViewUtil.find<TextView>(view, R.id.status)
        private val price by ViewUtil.find<TextView>(view, R.id.price_text)

        /**
         * Each bind overwrites all four texts and the click listener, so nothing from a previous
         * transaction stays on a recycled row.
         */
        fun setupView(transaction: BuyingFinishedTransaction) {
            image.loadAdImageWithPlaceholder(transaction.image)
            title.text = transaction.title
            status.text = transaction.statusString
            price.text = transaction.amountString
            view.setOnClickListener {
                view.context.getNavigator()
                    .set(
                        view.context,
                        TransactionTorgetScreens.BuyerBidDetails(
                            transactionId = transaction.transactionId,
                            adId = transaction.adId
                        )
                    )
            }
        }
}
