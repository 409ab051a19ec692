/*
 * Implements new-ad navigation by setting screens on the context's navigator or by opening
 * external links. Market selection branches on the market's flags. External markets open their
 * link. Segmented markets go to a segment selector when they carry product information, and
 * otherwise go straight into ad input for their first segment. Opening a draft also records a
 * tracking event for its management URL.
 */
package no.fenrivex.adinput.newad.navigation

import android.content.Context
import android.net.Uri
import no.fenrivex.adinput.ad.SupportedAdTypes
import no.fenrivex.adinput.ad.adinputmarketselector.AdInputScreenNavigator
import no.fenrivex.adinput.ad.adinputmarketselector.domain.AdInputMarket
import no.fenrivex.adinput.navigation.AdInputScreens
import no.fenrivex.adinput.newad.composables.DraftAd
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.EventCollector
import no.fenrivex.recommerce.adinput.RecommerceAdInputConfig

class NewAdNavigationImpl(
    private val eventCollector: EventCollector,
    private val finnAuth: FinnAuth,
    private val recommerceConfig: RecommerceAdInputConfig,
) : NewAdNavigation {
    override fun navigateToAllAds(context: Context) {
        context.getNavigator().set(context, AdInputScreens.MyAds)
    }

    override fun navigateToAdManagement(
        context: Context,
        item: DraftAd,
    ) {
        context.getNavigator().set(context, AdInputScreens.AdManagement(item.id, item.title, item.image))
        eventCollector.track(
            AppEnvironment.getAdManagementUrl(item.id),
        )
    }

    override fun navigateToMarket(
        context: Context,
        market: AdInputMarket,
        isUserVerified: Boolean,
        selectedImages: List<Uri>,
    ) {
        // A market that is neither external nor segmented matches no branch, so nothing happens.
        when {
            market.isExternal -> {
                // A null external link makes this branch a no-op.
                market.externalLink?.let { finnAuth.openExternalLink(context, it) }
            }
            market.hasSegments -> {
                when {
                    market.hasProductInformation -> {
                        context.getNavigator()
                            .set(context, AdInputScreens.MarketSegmentSelector(market, isUserVerified, selectedImages))
                    }
                    else -> {
                        val segment = market.segments.firstOrNull()
                        if (segment != null && SupportedAdTypes.isSupported(segment.adType)) {
                            // An empty image list is passed as null, so emptyList() becomes null
                            // while a list with one Uri is passed through unchanged.
                            AdInputScreenNavigator.next(
                                context,
                                segment,
                                recommerceConfig,
                                selectedImages.takeIf { it.isNotEmpty() },
                            )
                        } else {
                            // In debug builds check throws IllegalStateException when the first
                            // segment is missing or unsupported, so the case is noticed. In
                            // release builds it does nothing.
                            check(!AppEnvironment.isDebug()) {
                                "Trying to create ad in market with no supported MarketSegment."
                            }
                        }
                    }
                }
            }
        }
    }
}
