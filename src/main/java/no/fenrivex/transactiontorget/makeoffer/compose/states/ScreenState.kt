/*
 * Models the seven steps of the make-offer flow as a sealed hierarchy, so a `when` over it can be
 * exhaustive; each step carries its NavigationType and defaults its screenIndex from 1 (BidView)
 * to 7 (SummaryView).
 */
package no.fenrivex.transactiontorget.makeoffer.compose.states

/**
 * screenIndex is mutable yet part of each data class's equals and hashCode, so changing it alters
 * how an instance compares.
 */
sealed class ScreenState(
    open val navType: NavigationType,
    open var screenIndex: Int
) {
    data class BidView(
        override val navType: NavigationType,
        override var screenIndex: Int = 1
    ) : ScreenState(navType, screenIndex)

    data class BuyerDetailsView(
        override val navType: NavigationType,
        override var screenIndex: Int = 2
    ) : ScreenState(navType, screenIndex)

    data class BuyerAddressView(
        override val navType: NavigationType,
        override var screenIndex: Int = 3
    ) : ScreenState(navType, screenIndex)

    data class ShippingProviderView(
        override val navType: NavigationType,
        override var screenIndex: Int = 4
    ) : ScreenState(navType, screenIndex)

    data class InsuranceView(
        override val navType: NavigationType,
        override var screenIndex: Int = 5
    ) : ScreenState(navType, screenIndex)

    data class VoucherView(
        override val navType: NavigationType,
        override var screenIndex: Int = 6
    ) : ScreenState(navType, screenIndex)

    data class SummaryView(
        override val navType: NavigationType,
        override var screenIndex: Int = 7
    ) : ScreenState(navType, screenIndex)
}
