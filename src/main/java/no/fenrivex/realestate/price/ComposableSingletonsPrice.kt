/*
 * Keeps two composable lambdas in a singleton object so each lambda instance is created once.
 */
package no.fenrivex.realestate.price

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.fenrivex.nam2data.RealestatePrice
import no.fenrivex.nam2data.RealestateSharedCost
import theme.FinnTheme

object ComposableSingletonsPrice {
    /**
     * Destructures the pair so first becomes price and second becomes title, and appends small
     * bottom padding to the caller's modifier.
     */
    internal val `lambda-1`: @Composable (modifier: Modifier, destruct: Pair<String, String>) -> Unit = { modifier: Modifier, (first: String, second: String) ->
        PriceWithTitle(modifier = modifier.padding(bottom = FinnTheme.dimensions.paddingSmall), price = first, title = second)
    }

    /**
     * Passes fixed literal price and shared-cost values to Price.
     */
    internal val `lambda-2`: @Composable () -> Unit = { Price(price = RealestatePrice(29051, 77773, "NOK", 53123, 1850000, 22627, "", 225092, 8950000, 1028232, 9175092), cost = RealestateSharedCost(100000, 0, "All the things")) }
}
