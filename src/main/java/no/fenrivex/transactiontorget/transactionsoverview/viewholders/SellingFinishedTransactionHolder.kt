/*
 * Binds a finished-sale entry to its row view by showing the title, the image with a placeholder
 * and the status text. It also makes the whole row open the seller ad details screen for that
 * entry's adId. Views are resolved through ViewUtil.find delegates on the row view.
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
import no.fenrivex.transactiontorget.transactionsoverview.models.SellingFinishedTransaction

class SellingFinishedTransactionHolder(val view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView by ViewUtil.find(view, R.id.title)
    private val image: FinnImageView by ViewUtil.find(view, R.id.image)
    private val status: TextView by ViewUtil.find(view, R.id.status)

    fun setupView(transaction: SellingFinishedTransaction) {
        title.setText(transaction.title)
        image.loadAdImageWithPlaceholder(transaction.image)
        status.setText(transaction.statusString)
        // The listener is replaced on each bind, so a recycled row navigates only to the ad it
        // currently shows.
        view.setOnClickListener {
            val context = view.context
            context.getNavigator().set(context, TransactionTorgetScreens.SellerAdDetails(transaction.adId))
        }
    }
}
