/*
 * Lists the two transaction filters, each with an integer code and display strings for the selling
 * and buying tabs.
 */
package no.fenrivex.transactiontorget.transactionsoverview

import no.fenrivex.transactiontorget.R

enum class Sort(val value: Int) {
    ACTIVE(0),
    FINISHED(1);

    companion object {
        /**
         * Throws NoSuchElementException for any code other than 0 or 1.
         */
        fun fromInt(value: Int): Sort {
            return entries.first { it.value == value }
        }
    }

    /**
     * Both tabs share the active label; only the finished label differs.
     */
    fun toSellingDisplayRes(): Int = when (this) {
        ACTIVE -> R.string.sort_active_transactions
        FINISHED -> R.string.sort_selling_finished_transactions
    }

    fun toBuyingDisplayRes(): Int = when (this) {
        ACTIVE -> R.string.sort_active_transactions
        FINISHED -> R.string.sort_buying_finished_transactions
    }
}
