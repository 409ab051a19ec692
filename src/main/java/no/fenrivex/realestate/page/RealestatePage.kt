/*
 * Renders the sold-state body when the model's shouldShowSoldState returns true, otherwise the
 * regular content, passing both the same model.
 */
package no.fenrivex.realestate.page

import androidx.compose.runtime.Composable
import no.fenrivex.realestate.page.body.RealestateBodySold
import no.fenrivex.realestate.page.body.RealestateContent

@Composable
fun RealestatePage(
    model: RealestateViewModel
) {
    if (model.shouldShowSoldState()) {
        RealestateBodySold(model)
    } else {
        RealestateContent(model)
    }
}
