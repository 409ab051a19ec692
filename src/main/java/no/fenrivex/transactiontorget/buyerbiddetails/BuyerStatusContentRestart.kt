/*
 * Holds every argument of one buyer status content call so that the same call can be replayed
 * later with a new composer and flags. The two invoke parameters arrive untyped and are cast to
 * Composer and Int, and any other type throws ClassCastException. The changed and defaults masks
 * are passed on exactly as captured.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer

// Calls the buyer status content again with the captured arguments when it recomposes.
class BuyerStatusContentRestart(
    val response: BuyerBidDetailsResponse,
    val paddingValues: PaddingValues,
    val firstCallback: () -> Unit,
    val secondCallback: () -> Unit,
    val thirdCallback: () -> Unit,
    val fourthCallback: (Any?) -> Unit,
    val fifthCallback: () -> Unit,
    val sixthCallback: () -> Unit,
    val seventhCallback: (Any?) -> Unit,
    val eighthCallback: () -> Unit,
    val ninthCallback: (Any?) -> Unit,
    val tenthCallback: () -> Unit,
    val changed: Int,
    val defaults: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The argument order must match restartBuyerStatusContent's parameters, because many
        // callbacks share a type and swapping two would still compile.
        return restartBuyerStatusContent(
            this.response,
            this.paddingValues,
            this.firstCallback,
            this.secondCallback,
            this.thirdCallback,
            this.fourthCallback,
            this.fifthCallback,
            this.sixthCallback,
            this.seventhCallback,
            this.eighthCallback,
            this.ninthCallback,
            this.tenthCallback,
            this.changed,
            this.defaults,
            p1 as Composer,
            p2 as Int
        )
    }
}
