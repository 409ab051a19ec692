package no.fenrivex.trustcomponent.ui.theme

/**
 * Drawable ids of the score category badges of the trust summary.
 */
interface BadgeIcons {
    val iconCommunication: Int
    val iconTransaction: Int
    val iconAsAdvertised: Int
    val iconPayment: Int
    val iconReputation: Int
}
