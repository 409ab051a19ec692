/*
 * Turns a transactions response into the screen's view models. transactionsToViewModels walks the
 * selling and buying groups and maps active and finished items with separate extension functions.
 * The optional KYC section and banner pass through as nullable models. The mappers copy fields by
 * name and never filter or reorder, so list order matches the response.
 */
package no.fenrivex.transactiontorget.transactionsoverview

import no.fenrivex.transactiontorget.Banner
import no.fenrivex.transactiontorget.Kyc
import no.fenrivex.transactiontorget.transactionsoverview.models.BuyingActiveTransaction
import no.fenrivex.transactiontorget.transactionsoverview.models.BuyingFinishedTransaction
import no.fenrivex.transactiontorget.transactionsoverview.models.BuyingTransactions
import no.fenrivex.transactiontorget.transactionsoverview.models.KycBanner
import no.fenrivex.transactiontorget.transactionsoverview.models.KycSection
import no.fenrivex.transactiontorget.transactionsoverview.models.MyTransactions
import no.fenrivex.transactiontorget.transactionsoverview.models.SellingActiveTransaction
import no.fenrivex.transactiontorget.transactionsoverview.models.SellingFinishedTransaction
import no.fenrivex.transactiontorget.transactionsoverview.models.SellingTransactions

/**
 * A missing kyc section or banner gives a null model, not an empty one.
 */
fun transactionsToViewModels(response: TransactionsResponse): MyTransactions {
    val transactions = response.sections.transactions

    return MyTransactions(
        sellingTransactions = SellingTransactions(transactions.selling.activeTransactions.map { it.toSellingActiveTransaction() },
            transactions.selling.finishedTransactions.map { it.toSellingFinishedTransaction() }),
        buyingTransactions = BuyingTransactions(transactions.buying.activeTransactions.map { it.toBuyingActiveTransaction() },
            transactions.buying.finishedTransactions.map { it.toBuyingFinishedTransaction() }),
        kycSection = response.sections.kyc?.toKycSection(),
        kycBanner = response.banner?.toKycBanner()
    )
}

/**
 * Active selling items keep the status value next to its display string.
 */
fun SellingTransaction.toSellingActiveTransaction(): SellingActiveTransaction = SellingActiveTransaction(adId = adId,
    title = title,
    image = image,
    statusString = statusString,
    status = status)

/**
 * Buying items, active or finished, keep the same fields, including the transaction id and amount
 * string.
 */
fun BuyingTransaction.toBuyingActiveTransaction(): BuyingActiveTransaction = BuyingActiveTransaction(transactionId = transactionId,
    adId = adId,
    title = title,
    image = image,
    amountString = amountString,
    statusString = statusString)

/**
 * Finished selling items drop the status value and keep only its display string.
 */
fun SellingTransaction.toSellingFinishedTransaction(): SellingFinishedTransaction = SellingFinishedTransaction(adId = adId,
    image = image,
    title = title,
    statusString = statusString)

fun BuyingTransaction.toBuyingFinishedTransaction(): BuyingFinishedTransaction = BuyingFinishedTransaction(transactionId =
transactionId,
    adId = adId,
    title = title,
    image = image,
    amountString = amountString,
    statusString = statusString)

/**
 * A null start-KYC action text becomes an empty call-to-action string.
 */
fun Kyc.toKycSection(): KycSection = KycSection(headerText = title,
    bodyText = text,
    callToAction = actions.startKyc.text ?: "")

/**
 * Title and text are passed by position, so their order must match KycBanner's constructor.
 */
fun Banner.toKycBanner(): KycBanner = KycBanner(title, text)
