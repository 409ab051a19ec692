package no.fenrivex.recommerce.adinput.adsummary.model

/**
 * The admin view of one of the user's ads as the transaction back end describes it. Every level
 * may be missing: callers walk the chain with safe calls and treat a missing link as "no action".
 */
data class AdAdminUiResponse(
    val sections: AdAdminUiSections? = null,
)

data class AdAdminUiSections(
    /** Present when the ad has an ongoing transaction (newer shape). */
    val hasActiveTransaction: ActiveTransactionSection? = null,
    /** Present when the ad has a transaction (older shape). */
    val hasTransaction: TransactionSection? = null,
)

data class ActiveTransactionSection(
    val overview: ActiveTransactionOverview? = null,
)

data class ActiveTransactionOverview(
    val seeStatusAction: SeeStatusAction? = null,
)

data class TransactionSection(
    val actions: TransactionActions? = null,
)

data class TransactionActions(
    val seeStatus: SeeStatusAction? = null,
)
