/*
 * Immutable state for the sell-faster choices: three selection flags start false, and both option
 * objects stay null until supplied.
 */
package no.fenrivex.recommerce.adinput.shipping.data

import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.recommerce.adinput.shipping.api.SellFaster
import no.fenrivex.recommerce.adinput.shipping.api.SellingOptions

/**
 * As a data class with only vals, changes are made through copy, which yields a new state.
 */
@StabilityInferred(parameters = 0)
data class SellFasterState(
    val sellerPaysForShippingSelected: Boolean = false,
    val buyNowSelected: Boolean = false,
    val freeShippingRewardSelected: Boolean = false,
    val sellFaster: SellFaster? = null,
    val sellingOptions: SellingOptions? = null
)
