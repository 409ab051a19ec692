/*
 * Carries out the new-ad screen's navigation by handing screen objects to the navigator obtained
 * from the Context. navigateToMarket decides where a chosen market leads. External markets open
 * their link through Auth, and the others go to a market-segment selector. Recommerce markets that
 * allow it go straight past the selector through skipMarketSegmentSelector. That helper loads the
 * Recommerce navigation module and calls its segment-selector completion handler with the first
 * segment's values.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation

import android.content.Context
import android.net.Uri
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarket
import com.oblera.nmp.foundation.adinput.ad.adinputmarketselector.domain.AdInputMarketSegment
import com.oblera.nmp.foundation.adinput.entrypoints.loadVerticalNavigationModule
import com.oblera.nmp.foundation.adinput.entrypoints.navigation.AdInputScreens
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.DraftAd
import com.oblera.nmp.foundation.adinput.navigation.AdInputScreensFoundation
import com.oblera.nmp.foundation.shared.utils.Vertical
import no.fenrivex.android.AdInsertionMVVFeature
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.recommerce.adinput.marketsegmentselector.MarketSegmentSelectorNavigatorImpl
import org.koin.core.component.KoinComponent

class NewAdNavigationImpl(
    val auth: Auth,
) : NewAdNavigation, KoinComponent {

    /**
     * Lists the verticals whose markets may bypass the segment selector; navigateToMarket checks
     * membership here, and skipMarketSegmentSelector checks for Recommerce again.
     */
    val skippableMarketSegmentVerticals: List<Vertical> = listOf(
        Vertical.RECOMMERCE
    )

    override fun navigateToAllAds(context: Context) {
        context.getNavigator().set(context, AdInputScreensFoundation.MyAds)
    }

    override fun navigateToAdManagement(context: Context, item: DraftAd) {
        context.getNavigator().set(
            context,
            AdInputScreensFoundation.AdManagement(
                item.id,
                item.title,
                item.image,
                item.adType
            )
        )
    }

    override fun navigateToMarket(
        context: Context,
        market: AdInputMarket,
        isUserVerified: Boolean,
        selectedImages: List<Uri>
    ) {
        // External markets return here whether or not a link is present; with a null link nothing
        // is opened.
        if (market.isExternal) {
            market.externalLink?.let {
                auth.openExternalLink(context, it)
            }

            return
        }
        // Only the first segment is used for skipping; with no segments it is null, and the skip
        // branch cannot match.
        val segment = market.segments.firstOrNull()
        val vertical = Vertical.fromMarketId(market.marketType)
        val verticalSupportSkipping = skippableMarketSegmentVerticals.contains(vertical)
        // Branch order matters: with the feature unsupported, any market with segments goes to the
        // older selector before skipping is considered, even a skippable Recommerce one.
        if (!AdInsertionMVVFeature.isSuppported() && market.hasSegments) {
            // With AdInsertionMVV off this page is in the older create-ad graph, whose segment selector each market opens.
            context.getNavigator().set(context, AdInputScreens.MarketSegmentSelector(market, isUserVerified, selectedImages))
        } else if (market.isSkippableMarketSegment && verticalSupportSkipping && segment != null) {
            skipMarketSegmentSelector(context, market, selectedImages, segment)
        } else if (market.hasSegments) {
            context.getNavigator().set(
                context,
                AdInputScreensFoundation.MarketSegmentSelector(
                    market,
                    isUserVerified,
                    selectedImages
                )
            )
        } else {
            // A market that fits no branch is reported, and no navigation happens.
            AssertUtils.sendException(IllegalStateException("Unsupported flow"))
        }
    }

    fun skipMarketSegmentSelector(
        context: Context,
        market: AdInputMarket,
        selectedImages: List<Uri>,
        skippableMarketSegment: AdInputMarketSegment
    ) {
        val vertical = Vertical.fromMarketId(market.marketType)
        if (vertical == Vertical.RECOMMERCE) { // only Recommerce supports skipping market segment selector, as defined in [skippableMarketSegmentVerticals]
            // The Recommerce module is loaded before its navigator is created and called.
            loadVerticalNavigationModule(vertical)

            val impl = MarketSegmentSelectorNavigatorImpl()
            impl.onMarketSegmentSelectorCompleted(
                context,
                skippableMarketSegment.adType,
                skippableMarketSegment.initAdValues,
                skippableMarketSegment.information?.title,
                selectedImages.ifEmpty { null }
            )
        } else {
            AssertUtils.sendCriticalException(IllegalStateException("Only Recommerce vertical supports skipping market segment selector"))
        }
    }
}
