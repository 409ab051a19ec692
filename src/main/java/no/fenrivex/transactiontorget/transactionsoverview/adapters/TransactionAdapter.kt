/*
 * Shows transactions in a RecyclerView with a separate layout and holder for each of four kinds:
 * selling or buying, active or finished. getItemViewType turns each transaction's type into an
 * int, onCreateViewHolder picks the layout and holder for that int, and onBindViewHolder casts the
 * transaction to the class that holder expects. Item ids come from each transaction's adId.
 */
package no.fenrivex.transactiontorget.transactionsoverview.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.transactionsoverview.models.BuyingActiveTransaction
import no.fenrivex.transactiontorget.transactionsoverview.models.BuyingFinishedTransaction
import no.fenrivex.transactiontorget.transactionsoverview.models.SellingActiveTransaction
import no.fenrivex.transactiontorget.transactionsoverview.models.SellingFinishedTransaction
import no.fenrivex.transactiontorget.transactionsoverview.models.Transaction
import no.fenrivex.transactiontorget.transactionsoverview.models.TransactionType
import no.fenrivex.transactiontorget.transactionsoverview.viewholders.BuyingActiveTransactionHolder
import no.fenrivex.transactiontorget.transactionsoverview.viewholders.BuyingFinishedTransactionHolder
import no.fenrivex.transactiontorget.transactionsoverview.viewholders.SellingActiveTransactionHolder
import no.fenrivex.transactiontorget.transactionsoverview.viewholders.SellingFinishedTransactionHolder

/**
 * All callbacks index the same list, so every position RecyclerView passes must be below
 * transactions.size.
 */
class TransactionAdapter(transactions: List<Transaction>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Can be replaced from outside, but nothing here notifies the RecyclerView, so a new list
     * shows only after a notify call from the caller.
     */
    var transactions: List<Transaction> = transactions

    init {
        // With stable ids RecyclerView matches views to items by getItemId across data changes, so
        // each adId should be unique within the list.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int) = transactions[position].adId

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below relies on the reported type matching the class: a
        // SellingActiveTransaction whose type is BUYING_ACTIVE_TRANSACTION gets a
        // BuyingActiveTransactionHolder, and the cast throws ClassCastException.
        val transaction = transactions[position]

        when (holder) {
            is SellingActiveTransactionHolder ->
                holder.setupView(transaction as SellingActiveTransaction)
            is BuyingActiveTransactionHolder ->
                holder.setupView(transaction as BuyingActiveTransaction)
            is SellingFinishedTransactionHolder ->
                holder.setupView(transaction as SellingFinishedTransaction)
            is BuyingFinishedTransactionHolder ->
                holder.setupView(transaction as BuyingFinishedTransaction)
        }
    }

    private inline fun <T> inflateHolder(
            group: ViewGroup,
            @LayoutRes layoutRes: Int,
            factory: (view: View) -> T
    ): T {
        // Passing the parent with attachToRoot false lets layout params resolve against it while
        // leaving the attaching to RecyclerView.
        val view = LayoutInflater.from(group.context)
            .inflate(layoutRes, group, false)

        return factory(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A null type maps to UNKNOWN in getItemViewType; unless that value equals one of the four
        // below, creating its holder throws IllegalStateException.
        return when (viewType) {
            TransactionType.SELLING_ACTIVE_TRANSACTION.value ->
                inflateHolder(parent, R.layout.seller_active_transaction) {
                    SellingActiveTransactionHolder(it)
                }
            TransactionType.BUYING_ACTIVE_TRANSACTION.value ->
                inflateHolder(parent, R.layout.buyer_active_transaction) {
                    BuyingActiveTransactionHolder(it)
                }
            TransactionType.SELLING_FINISHED_TRANSACTION.value ->
                inflateHolder(parent, R.layout.seller_old_transaction) {
                    SellingFinishedTransactionHolder(it)
                }
            TransactionType.BUYING_FINISHED_TRANSACTION.value ->
                inflateHolder(parent, R.layout.buyer_old_transaction) {
                    BuyingFinishedTransactionHolder(it)
                }
            else -> error("Unknown viewType: $viewType")
        }
    }

    override fun getItemCount() = transactions.size

    /**
     * A null type falls back to UNKNOWN, so a view type is always returned.
     */
    override fun getItemViewType(position: Int) = (transactions[position].type
        ?: TransactionType.UNKNOWN)
        .value
}
