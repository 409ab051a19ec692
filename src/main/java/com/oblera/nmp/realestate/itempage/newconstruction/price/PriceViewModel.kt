package com.oblera.nmp.realestate.itempage.newconstruction.price

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.realestate.itempage.R
import no.fenrivex.realestate.price.PriceWithTitle
import theme.FinnTheme

/**
 * The formatted prices of a new construction project or unit: price suggestion (imin), sales
 * costs (common), collective debt (selling) and total price (totalFrom, a range for a project).
 */
@Immutable
data class PriceViewModel(
    val imin: String? = null,
    val common: String? = null,
    val selling: String? = null,
    val totalFrom: String? = null,
)

/**
 * One labelled row for each price that is given.
 */
@Composable
fun PriceView(priceViewModel: PriceViewModel) {
    Column(modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium)) {
        listOf(
            R.string.realestate_itempage_price_suggestion to priceViewModel.imin,
            R.string.realestate_itempage_costs to priceViewModel.common,
            R.string.realestate_itempage_collective_debt to priceViewModel.selling,
            R.string.realestate_itempage_price_total to priceViewModel.totalFrom,
        ).forEach { (label, value) ->
            value?.let {
                PriceWithTitle(
                    modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingSmall),
                    title = stringResource(label),
                    price = it,
                )
            }
        }
    }
}
