package no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Only provider has a default, null; all three Boolean flags must be passed.
 */
@StabilityInferred(parameters = 0)
data class FooterViewData(
    val title: String,
    val subTitle: String,
    val buttonTitle: String,
    val provider: String? = null,
    val isBuyerWarning: Boolean,
    val isRaiseDispute: Boolean,
    val isContactInsuranceProvider: Boolean
)
