/*
 * Turns marketplace transaction deep links into back stacks. createHistory tests the URI path
 * against substring checks in a fixed order and hands the URI to the first matching builder. Each
 * builder takes its id from a query parameter or the last path segment. Most builders open the My
 * Page tab with MyPage and MyTransactions, on the buying or selling tab, below the detail screen.
 * Make-offer links open the Home tab above the object page, and delivery links go through MyAds
 * and AdManagement to Shipping. A required id that is missing or not numeric yields null.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import android.net.Uri

import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.frontpage.navigation.FrontPageScreens

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.mypage.navigation.SettingsScreens
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.fenrivex.transactiontorget.transactionsoverview.TransactionTab

internal class TransactionJourneyTorgetIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        val uriData = intent.data ?: return null
        val path = uriData.path ?: return null

        // The order matters because the checks overlap. "/bap/makeoffer/payment-confirm" also
        // contains "/bap/makeoffer", and ".../status/sell/accept" also contains "status/sell". The
        // overview check matches every "/transaksjonsoversikt" or "/recommerce/transactions" path,
        // so it must come last.
        return when {
            path.containsPaymentPath() -> buyerPaymentResultHistory(uriData)
            path.containsSellerAcceptOfferPath() -> sellerAcceptOfferHistory(uriData)
            path.containsSellerAdDetailsPath() -> sellerAdDetailsHistory(uriData)
            path.containsBuyerBidDetailsPath() -> buyerBidDetailsHistory(uriData)
            path.containsMakeOfferPath() -> makeOfferHistory(uriData)
            path.containsSellerShipItPath() -> conditionalShippingScreenHistory(uriData)
            path.containsTransactionOverviewPath() -> transactionOverviewHistory(uriData)
            else -> null
        }
    }

    fun String.containsPaymentPath(): Boolean =
        contains("/bap/makeoffer/payment-confirm") || contains("/recommerce/buy/process-payment")
    fun String.containsSellerAcceptOfferPath(): Boolean =
        contains("/transaksjonsoversikt/transaksjon/aksepter") || contains("/recommerce/transactions/status/sell/accept")
    fun String.containsSellerAdDetailsPath(): Boolean =
        contains("/transaksjonsoversikt/salg/transaksjon") || contains("recommerce/transactions/status/sell")
    fun String.containsBuyerBidDetailsPath(): Boolean =
        contains("/transaksjonsoversikt/kjop/transaksjon") || contains("recommerce/transactions/status/buy")
    fun String.containsMakeOfferPath(): Boolean =
        contains("/bap/makeoffer") || contains("/recommerce/buy/new/")
    fun String.containsSellerShipItPath(): Boolean =
        contains("/bap/fiks-ferdig") || contains("/recommerce/delivery")

    fun String.containsTransactionOverviewPath(): Boolean =
        contains("/transaksjonsoversikt") || contains("/recommerce/transactions")

    fun makeOfferHistory(uriData: Uri): NavigationHistory? {
        // The ad id comes from the finnkode query parameter first, or else from the first run of
        // digits in the last path segment. For example,
        // "/recommerce/buy/new/123?minimumOfAmount=500" gives ad 123 with initialBid 500. buyNow
        // is true only for a "true" value in any letter case, and false when the parameter is
        // absent.
        val finnCode = uriData.safeGetQueryParam("finnkode")?.toLongOrNull() ?: uriData.getNmpAdId() ?: return null
        val minimumOfAmount = uriData.safeGetQueryParam("minimumOfAmount")?.toIntOrNull()
        val finnNow = uriData.safeGetQueryParam("buyNow")?.toBoolean() ?: false

        return NavigationHistory(
            tabKey = TabKey.HOME,
            screens = listOf(
                FrontPageScreens.FrontPageDefault,
                GlobalScreens.ObjectPage(
                    adId = finnCode,
                    disableAutoOpenMakeOffer = true,
                ),
                TransactionTorgetScreens.MakeOffer(
                    adId = finnCode,
                    initialBid = minimumOfAmount,
                    isBuyNow = finnNow
                )
            )
        )
    }

    fun buyerPaymentResultHistory(
        uriData: Uri,
    ): NavigationHistory? {
        // Both a numeric finnkode and a transactionId are required. For
        // "?finnkode=123&transactionId=abc" the result is ad 123 and transaction "abc"; if either
        // is missing, the result is null.
        val id = uriData.safeGetQueryParam("finnkode") ?: return null
        val adId = id.toLongOrNull() ?: return null
        val nmpTransactionId = uriData.safeGetQueryParam("transactionId") ?: return null

        return NavigationHistory(
            tabKey = TabKey.MYPAGE,
            screens = listOf(
                SettingsScreens.MyPage,
                TransactionTorgetScreens.MyTransactions(
                    tabPosition = TransactionTab.BuyingTab.viewType
                ),
                TransactionTorgetScreens.BuyerBidDetails(
                    transactionId = nmpTransactionId,
                    paymentProcess = true,
                    adId = adId
                )
            ),
            targetNavGraphId = no.fenrivex.transactiontorget.R.id.make_offer_graph
        )
    }

    fun sellerAdDetailsHistory(
        uriData: Uri,
    ): NavigationHistory? {
        // The ad id is the first run of digits in the last path segment.
        val nmpAdId = uriData.getNmpAdId() ?: return null

        return NavigationHistory(
            tabKey = TabKey.MYPAGE,
            screens = listOf(
                SettingsScreens.MyPage,
                TransactionTorgetScreens.MyTransactions(
                    tabPosition = TransactionTab.SellingTab.viewType
                ),
                TransactionTorgetScreens.SellerAdDetails(
                    adId = nmpAdId,
                )
            )
        )
    }

    fun buyerBidDetailsHistory(
        uriData: Uri,
    ): NavigationHistory? {
        // The transaction id is the last path segment as it stands, with no numeric check.
        val nmpTransactionId = uriData.getNmpTransactionId() ?: return null

        return NavigationHistory(
            tabKey = TabKey.MYPAGE,
            screens = listOf(
                SettingsScreens.MyPage,
                TransactionTorgetScreens.MyTransactions(
                    tabPosition = TransactionTab.BuyingTab.viewType
                ),
                TransactionTorgetScreens.BuyerBidDetails(
                    transactionId = nmpTransactionId,
                )
            )
        )
    }

    fun sellerAcceptOfferHistory(
        uriData: Uri,
    ): NavigationHistory? {
        val nmpTransactionId = uriData.getNmpTransactionId() ?: return null

        return NavigationHistory(
            tabKey = TabKey.MYPAGE,
            screens = listOf(
                SettingsScreens.MyPage,
                TransactionTorgetScreens.MyTransactions(
                    tabPosition = TransactionTab.SellingTab.viewType
                ),
                TransactionTorgetScreens.AcceptOffer(
                    transactionId = nmpTransactionId,
                )
            )
        )
    }

    fun transactionOverviewHistory(
        uriData: Uri,
    ): NavigationHistory? {
        // Read with plain getQueryParameter rather than safeGetQueryParam, and it may be null,
        // which passes through to MyTransactions.
        val referer = uriData.getQueryParameter("referer")

        return NavigationHistory(
            tabKey = TabKey.MYPAGE,
            screens = listOf(
                SettingsScreens.MyPage,
                TransactionTorgetScreens.MyTransactions(
                    tabPosition = TransactionTab.SellingTab.viewType,
                    referer = referer
                ),
            )
        )
    }

    /**
     * Takes the ad id directly and stacks MyPage, MyAds, AdManagement and Shipping. The Shipping
     * screen is marked as triggered automatically by the system.
     */
    fun shippingScreenHistory(adId: Long): NavigationHistory {
        return NavigationHistory(
            tabKey = TabKey.MYPAGE,
            screens = listOf(
                SettingsScreens.MyPage,
                AdInputScreens.MyAds,
                AdInputScreens.AdManagement(
                    adId = adId,
                ),
                AdInputScreens.Shipping(
                    shippingArgs = ShippingArgs(
                        adId = adId,
                        automaticallyTriggeredBySystem = true,
                    ),
                )
            )
        )
    }

    fun conditionalShippingScreenHistory(
        uriData: Uri,
    ): NavigationHistory? {
        val segments = uriData.pathSegments
        // The whole last segment must be a Long. "/recommerce/delivery/98765" gives 98765, and
        // "/bap/fiks-ferdig/abc" returns null.
        val adId = segments.last()?.toLongOrNull() ?: return null

        return shippingScreenHistory(adId)
    }

    fun Uri.safeGetQueryParam(key: String): String? {
        // Any exception becomes null. Android's getQueryParameter throws
        // UnsupportedOperationException on a non-hierarchical URI.
        return try {
            this.getQueryParameter(key)
        } catch (_: Exception) {
            null
        }
    }

    private fun Uri.getNmpAdId(): Long? {
        val regex = Regex("(\\d+)")
        // Finds the first digit run in the segment, so "ad-4567-x" gives 4567. A null segment, a
        // segment with no digits, or a run too long for a Long gives null.
        return regex.find(lastPathSegment.orEmpty())?.groups?.get(1)?.value?.toLongOrNull()
    }

    fun Uri.getNmpTransactionId(): String =
        lastPathSegment.toString()

    companion object
}
