/*
 * Picks the body for a real estate ad: the sold layout when the view model reports a sold state,
 * otherwise the regular one.
 */
package no.fenrivex.realestate.pages

import androidx.compose.runtime.Composable
import no.fenrivex.realestate.homes.RealestateHomesBody
import no.fenrivex.realestate.homes.RealestateHomesBodySold

@Composable
fun RealestatePage(model: RealestateViewModel) {
    if (model.shouldShowSoldState()) {
        RealestateHomesBodySold(model)
    } else {
        RealestateHomesBody(model)
    }
}
