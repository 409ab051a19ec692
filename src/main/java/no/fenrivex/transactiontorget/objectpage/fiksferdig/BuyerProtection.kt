package no.fenrivex.transactiontorget.objectpage.fiksferdig

/**
 * Whether the ad's shipping comes with buyer protection, with the texts that present it (null
 * texts fall back to the app's own).
 */
sealed class BuyerProtection {
    data class ActiveBuyerProtection(
        val title: String? = null,
        val description: String? = null,
        val linkText: String? = null,
    ) : BuyerProtection()

    class NoActiveBuyerProtection : BuyerProtection()
}
