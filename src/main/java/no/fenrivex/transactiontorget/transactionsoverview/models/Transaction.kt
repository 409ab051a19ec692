/*
 * Models the rows of a transactions overview. Four row kinds implement the sealed Transaction
 * interface, and each one fixes its own TransactionType, so a `when` over Transaction is
 * exhaustive and `type` can pick the layout. SellingTransactions and BuyingTransactions split rows
 * into active and finished lists. Those lists accept any Transaction, so these types do not keep a
 * selling row out of a buying list. KycSection and KycBanner only hold text.
 */
package no.fenrivex.transactiontorget.transactionsoverview.models

/**
 * A row of the transactions overview; type picks the row's layout.
 */
sealed interface Transaction {
    /**
     * Nullable here, although each shown row class returns a non-null type.
     */
    val type: TransactionType?
    val adId: Long
}

/**
 * `value` gives each kind a distinct Int: 0 to 3 for the four row kinds, and -1 for UNKNOWN, which
 * no shown row class returns.
 */
enum class TransactionType(val value: Int) {
    SELLING_ACTIVE_TRANSACTION(0),
    BUYING_ACTIVE_TRANSACTION(1),
    SELLING_FINISHED_TRANSACTION(2),
    BUYING_FINISHED_TRANSACTION(3),
    UNKNOWN(-1),
}

data class SellingActiveTransaction(
    override val adId: Long,
    val title: String,
    val image: String?,
    val statusString: String,
    val status: String?,
) : Transaction {
    /**
     * A body getter rather than a constructor property, so `type` is left out of equals, hashCode,
     * copy and toString.
     */
    override val type: TransactionType get() = TransactionType.SELLING_ACTIVE_TRANSACTION
}

data class SellingFinishedTransaction(
    override val adId: Long,
    val image: String?,
    val title: String,
    val statusString: String,
) : Transaction {
    override val type: TransactionType get() = TransactionType.SELLING_FINISHED_TRANSACTION
}

/**
 * Buying rows add transactionId and amountString, which selling rows lack.
 */
data class BuyingActiveTransaction(
    val transactionId: String,
    override val adId: Long,
    val title: String,
    val image: String?,
    val amountString: String,
    val statusString: String,
) : Transaction {
    override val type: TransactionType get() = TransactionType.BUYING_ACTIVE_TRANSACTION
}

data class BuyingFinishedTransaction(
    val transactionId: String,
    override val adId: Long,
    val title: String,
    val image: String?,
    val amountString: String,
    val statusString: String,
) : Transaction {
    override val type: TransactionType get() = TransactionType.BUYING_FINISHED_TRANSACTION
}

data class SellingTransactions(
    val activeTransactions: List<Transaction>,
    val finishedTransactions: List<Transaction>,
)

data class BuyingTransactions(
    val activeTransactions: List<Transaction>,
    val finishedTransactions: List<Transaction>,
)

/** The prompt to start the identity check (KYC), shown in the overview. */
data class KycSection(
    val headerText: String,
    val bodyText: String,
    val callToAction: String,
)

data class KycBanner(
    val title: String,
    val text: String,
)
