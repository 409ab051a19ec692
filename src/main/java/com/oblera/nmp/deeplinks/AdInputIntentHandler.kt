/*
 * Turns ad-insertion deep links and shared images into a navigation history for the new-ad tab.
 * createHistory separates view intents from image shares. View links are routed by path to
 * builders for payment results, the ads list, the market list, ad management or the ad editor, and
 * image shares go to a builder that opens a new ad. Every builder reads the AD_INSERTION_MVV
 * toggle to choose between the AdInputScreensFoundation and AdInputScreens screen sets, and every
 * stack starts at the new-ad screen. A null result means no match, so ArgumentParser moves on to
 * the next handler.
 */
package com.oblera.nmp.deeplinks

import android.content.Intent
import android.net.Uri

import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.entrypoints.newad.NewAdArgs
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.foundation.adinput.payment.model.PaymentConfig
import com.oblera.nmp.foundation.adinput.payment.model.PaymentStatus
import com.oblera.nmp.foundation.adinput.payment.model.PaymentType

import no.fenrivex.android.Feature.AD_INSERTION_MVV
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey

const val PATH_NEW_AD = "/innfinn"
/**
 * These paths are compared whole, so a trailing segment or slash makes them miss here, though
 * anything under PATH_NEW_AD still reaches the market list through the final prefix check.
 */
val pathMarketSuggestionList = listOf("$PATH_NEW_AD/start", "/create-item/start")
val pathAdEditor = listOf("/bap/create")
/**
 * These entries have no slashes because they are compared with the URI's last path segment, not
 * with the full path.
 */
val pathSegmentMyAdsList = listOf("mine-annonser", "my-items")
/**
 * These entries are prefixes, so a path such as "/my-items/details/123" matches and the ad id can
 * come from its third segment.
 */
val pathMyAdsDetails = listOf("/mine-annonser/detaljer", "/my-items/details")

class AdInputIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        // A view intent with no data returns null here and never reaches the image checks below.
        if (intent.action == Intent.ACTION_VIEW) return intent.data?.let(::historyForViewAction)
        // Shares count only when the MIME type starts with "image/". Any other action with such a
        // type gives null.
        if (intent.type?.startsWith("image/") == true) {
            return when (intent.action) {
                Intent.ACTION_SEND -> historyForSingleImage(intent)
                Intent.ACTION_SEND_MULTIPLE -> historyForMultipleImages(intent)
                else -> null
            }
        }
        return null
    }

    // The first matching branch wins, so order matters. For example, "/innfinn/mine-annonser" ends
    // in a my-ads segment and opens the ads list, even though it would also match the PATH_NEW_AD
    // prefix further down.
    private fun historyForViewAction(uriData: Uri): NavigationHistory? {
        return when {
            // Only the path of the payment redirect URL is compared, so a link with any host and
            // that path counts as a payment return.
            uriData.path == PaymentConfig.redirectBaseUrlBuilder().build().path -> historyForPaymentCompletion(uriData)
            uriData.lastPathSegment in pathSegmentMyAdsList -> historyForAdsList()
            uriData.path in pathMarketSuggestionList -> historyForMarketList()
            uriData.path?.let { path -> pathMyAdsDetails.any { path.startsWith(it) } } == true -> historyForAdManagement(uriData)
            uriData.path?.let { path -> pathAdEditor.any { path.startsWith(it) } } == true -> historyForAdEditor(uriData)
            uriData.path?.startsWith(PATH_NEW_AD) == true -> historyForMarketList()
            else -> null
        }
    }

    private fun historyForPaymentCompletion(uriData: Uri): NavigationHistory? {
        // The ad id and order id are both required. If either is missing or not numeric, the link
        // yields no history at all.
        val adId = uriData.queryParamToLong("adId") ?: return null
        val orderId = uriData.queryParamToLong("orderId") ?: return null
        val adType = uriData.getQueryParameter("adType")?.let {
            AdInType.fromString(it)
        } ?: AdInType.UNKNOWN
        // The authorization id is optional and is passed on as null when absent or not numeric.
        val authorizationId = uriData.queryParamToLong("authorizationId")

        val paymentType = PaymentType.parse(uriData.getQueryParameter("paymentType"))
        val paymentResult = PaymentStatus.parse(uriData.getQueryParameter("paymentResult"))

        // Three stacks result: SUCCESS gives new ad, my ads, confirmation. PENDING gives new ad,
        // my ads, processing. Any other status inserts the payment methods screen before
        // processing.
        return if (paymentResult == PaymentStatus.SUCCESS) {
            val destinations = if (FeatureToggles.supports(AD_INSERTION_MVV)) {
                listOf(
                    AdInputScreensFoundation.NewAd,
                    AdInputScreensFoundation.MyAds,
                    AdInputScreensFoundation.AdInputConfirmation(adId, orderId, adType)
                )
            } else {
                listOf(
                    AdInputScreens.NewAds(),
                    AdInputScreens.MyAds,
                    AdInputScreens.AdInputConfirmation(adId, orderId, adType)
                )
            }
            NavigationHistory(
                screens = destinations,
                TabKey.NEWAD
            )
        } else {
            // The processing screen is built once here and shared by the PENDING branch and the
            // fallback branch below.
            val paymentProcessing =
                if (FeatureToggles.supports(AD_INSERTION_MVV)) {
                    AdInputScreensFoundation.PaymentProcessing(
                        adId,
                        orderId,
                        authorizationId,
                        adType,
                        paymentType,
                        paymentResult
                    )
                } else {
                    AdInputScreens.PaymentProcessing(
                        adId,
                        orderId,
                        authorizationId,
                        adType,
                        paymentType,
                        paymentResult
                    )
                }
            if (paymentResult == PaymentStatus.PENDING) {
                val destinations =
                    if (FeatureToggles.supports(AD_INSERTION_MVV)) {
                        listOf(
                            AdInputScreensFoundation.NewAd,
                            AdInputScreensFoundation.MyAds,
                            paymentProcessing
                        )
                    } else {
                        listOf(AdInputScreens.NewAds(), AdInputScreens.MyAds, paymentProcessing)
                    }
                NavigationHistory(
                    destinations,
                    TabKey.NEWAD
                )
            } else {
                val destinations = if (FeatureToggles.supports(AD_INSERTION_MVV)) {
                    listOf(
                        AdInputScreensFoundation.NewAd,
                        AdInputScreensFoundation.MyAds,
                        AdInputScreensFoundation.PaymentMethods(adId, orderId, adType),
                        paymentProcessing
                    )
                } else {
                    listOf(
                        AdInputScreens.NewAds(),
                        AdInputScreens.MyAds,
                        AdInputScreens.PaymentMethods(adId, orderId, adType),
                        paymentProcessing
                    )
                }

                NavigationHistory(
                    destinations,
                    TabKey.NEWAD
                )
            }
        }
    }

    // Returns null both for a missing key and for text that is not a whole Long, such as "12a".
    private fun Uri.queryParamToLong(key: String): Long? {
        return this.getQueryParameter(key)?.toLongOrNull()
    }

    // Handles links whose last segment is a my-ads name, and gives the new-ad screen with the ads
    // list above it.
    private fun historyForAdsList(): NavigationHistory {
        val destinations = if (FeatureToggles.supports(AD_INSERTION_MVV)) {
            listOf(
                AdInputScreensFoundation.NewAd,
                AdInputScreensFoundation.MyAds
            )
        } else {
            listOf(
                AdInputScreens.NewAds(),
                AdInputScreens.MyAds
            )
        }

        return NavigationHistory(destinations, TabKey.NEWAD)
    }

    // Shared by the exact start paths and by any other path under PATH_NEW_AD.
    private fun historyForMarketList(): NavigationHistory {
        val destinations = if (FeatureToggles.supports(AD_INSERTION_MVV)) {
            listOf(
                AdInputScreensFoundation.NewAd
            )
        } else {
            listOf(
                AdInputScreens.NewAds()
            )
        }

        return NavigationHistory(destinations, TabKey.NEWAD)
    }

    private fun historyForAdManagement(uriData: Uri): NavigationHistory {
        // The query parameter takes priority. Otherwise the third path segment is used, so
        // "/my-items/details/123" gives 123.
        val adId = uriData.getQueryParameter("adId")?.toLongOrNull()
            ?: uriData.pathSegments.getOrNull(2)?.toLongOrNull()
        // Stays null when the link carries no adType, which keeps the Foundation stack from adding
        // the management screen.
        val adType = uriData.getQueryParameter("adType")?.let { AdInType.fromString(it) }
        return historyForAdManagement(adId, adType)
    }

    private fun historyForAdManagement(
        adId: Long?,
        adType: AdInType?
    ): NavigationHistory {
        val destinations: MutableList<NavigationDestination> = mutableListOf()

        if (FeatureToggles.supports(AD_INSERTION_MVV)) {
            destinations += AdInputScreensFoundation.NewAd
            destinations += AdInputScreensFoundation.MyAds

            // The Foundation management screen needs both id and type. If either is missing, the
            // stack stops at my ads.
            if (adId != null && adType != null) {
                destinations += AdInputScreensFoundation.AdManagement(
                    adId = adId,
                    adType = adType
                )
            }
        } else {
            destinations += AdInputScreens.NewAds()
            destinations += AdInputScreens.MyAds

            // The legacy management screen needs only the ad id.
            if (adId != null) {
                destinations += AdInputScreens.AdManagement(
                    adId = adId
                )
            }
        }

        return NavigationHistory(screens = destinations, tabKey = TabKey.NEWAD)
    }

    // For "/bap/create/456" the last segment gives 456. For "/bap/create" alone, "create" is not
    // numeric, so only the list screens remain.
    private fun historyForAdEditor(uriData: Uri): NavigationHistory {
        val adId = uriData.lastPathSegment

        // No ad type is passed, so under AD_INSERTION_MVV this link never reaches the management
        // screen.
        return historyForAdManagement(adId?.toLongOrNull(), null)
    }

    private fun historyForSingleImage(intent: Intent): NavigationHistory? {
        // A send intent without an EXTRA_STREAM Uri yields null, so no history is created.
        return (intent.getParcelableExtra(Intent.EXTRA_STREAM) as Uri?)?.let { imageUri ->
            createRecommerceAdWithImages(listOf(imageUri))
        }
    }

    private fun historyForMultipleImages(intent: Intent): NavigationHistory? {
        return intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.let { imageUriList ->
            createRecommerceAdWithImages(imageUriList)
        }
    }

    // Only the AdInputScreens variant receives the image URIs, through NewAdArgs. The Foundation
    // NewAd destination is created without them.
    private fun createRecommerceAdWithImages(imageUris: List<Uri>): NavigationHistory {
        val destinations = if (FeatureToggles.supports(AD_INSERTION_MVV)) {
            listOf(
                AdInputScreensFoundation.NewAd
            )
        } else {
            listOf(
                AdInputScreens.NewAds(NewAdArgs(imageUris))
            )
        }

        return NavigationHistory(destinations, TabKey.NEWAD)
    }
}
