/*
 * Provides one fixed composable that renders DefaultBuyNow with hard-coded sample selling options
 * and the buy-now choice checked.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.runtime.Composable
import no.fenrivex.recommerce.adinput.shipping.api.Bid
import no.fenrivex.recommerce.adinput.shipping.api.BuyNow
import no.fenrivex.recommerce.adinput.shipping.api.SellingOptions

object ComposableSingletonsDefaultBuyNowKt {
    /**
     * The trailing callback does nothing and isBuyNowChecked is a constant, so the checked state
     * passed in never changes; the price appears only inside the description text.
     */
    @JvmField
    val lambda_1: @Composable () -> Unit = {
        DefaultBuyNow(
            SellingOptions(
                "Direct purchases and receive offers",
                BuyNow(
                    "Direct purchases and receive offers",
                    "Buyers can purchase your item at your chosen price: 500 NOK + shipping, or make an offer.",
                    selectedText = "Recommended"
                ),
                Bid("Only receive offers")
            ),
            isBuyNowChecked = true) {

        }
    }
}
