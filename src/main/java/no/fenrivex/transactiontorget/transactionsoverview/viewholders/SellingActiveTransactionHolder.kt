/*
 * Binds one active selling transaction to a list row, showing the image, the title and a status
 * line whose color flags two waiting states. A click opens SellerAdDetails for the ad.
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
import no.fenrivex.transactiontorget.transactionsoverview.models.SellingActiveTransaction

class SellingActiveTransactionHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    private val image by ViewUtil.find<FinnImageView>(view, R.id.image)
    private val title by ViewUtil.find<TextView>(view, R.id.title)
    private val status by ViewUtil.find<TextView>(view, R.id.status)


    fun setupView(transaction: SellingActiveTransaction) {
        image.loadAdImageWithPlaceholder(transaction.image)
        title.text = transaction.title
        status.apply {
            text = transaction.statusString
            // This is an exact, case-sensitive string match: "WAITING_FOR_ACCEPT" or
            // "WAITING_FOR_PICKUP" gets the link color. Any other status, including a differently
            // cased one, resets to the default color, so a recycled row does not keep the
            // highlight.
            if (transaction.status == "WAITING_FOR_ACCEPT" || transaction.status == "WAITING_FOR_PICKUP") {
                this.setTextColor(
                    ViewUtil.getColorCompat(view, no.fenrivex.dna.R.color.legacy_support_warp_text_link)
                )
            } else {
                this.setTextColor(ViewUtil.getColorCompat(view, no.fenrivex.dna.R.color.legacy_support_warp_text_default))
            }
        }



        // Only adId is passed, whereas the buying holders also pass transactionId.
        view.setOnClickListener {
            view.context
                .getNavigator()
                .set(view.context, TransactionTorgetScreens.SellerAdDetails(transaction.adId))
        }
    }
}
