package no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Only extendActionData (the shipping provider) has a default, null; all three Boolean flags must be passed.
 */
@StabilityInferred(parameters = 0)
data class FooterViewData(
    val title: String,
    val mainText: String,
    val buttonText: String,
    val extendActionData: String? = null,
    val isExtendApprovalSelected: Boolean,
    val isDisputeSelected: Boolean,
    val isRaiseDisputeContactProviderSelected: Boolean
)
