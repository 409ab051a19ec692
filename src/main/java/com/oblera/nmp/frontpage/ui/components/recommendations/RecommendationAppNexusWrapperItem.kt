/*
 * Shows one advertising recommendation and reports it as displayed. When the item enters
 * composition, its view tracking event is sent upward through onUiEvent. If the item has no view
 * event, only a debug line is logged. The ad itself is drawn by AdvertisingItemView from the
 * item's advertising data, categories and position, using the shared banner pool.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingItemView
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationAppNexus
import com.oblera.nmp.frontpage.ui.FrontPageTracking
import com.oblera.nmp.frontpage.ui.UiEvent
import org.koin.core.context.GlobalContext

@Composable
fun RecommendationAppNexusWrapperItem(
    modifier: Modifier = Modifier,
    recommendationAppNexusItem: RecommendationAppNexus,
    advertisingBannerPool: BannerPool,
    onUiEvent: (UiEvent) -> Unit,
    // Resolved from the Koin root scope when not supplied
    wrapper: NmpLogWrapper? = remember {
        GlobalContext.get().scopeRegistry.rootScope.get<NmpLogWrapper>()
    }
) {
    // Keyed on the item, so the event fires once when the item enters composition. It fires again
    // only if an unequal item is passed in. Plain recomposition does not resend it.
    LaunchedEffect(recommendationAppNexusItem) {
        val displayedEvent = recommendationAppNexusItem.pulseTracking?.view
        if (displayedEvent == null) {
            // A caller can pass null for wrapper, and then a missing view event goes unlogged.
            wrapper?.d(
                "RecommendationAppNexusWrapperItem",
                "pulseTracking.VIEW is null - there will be no event sent"
            )
        } else {
            onUiEvent(UiEvent(tracking = FrontPageTracking.RecommendationItemDisplayed(displayedEvent)))
        }
    }

    // The item's categories are passed as the unit id and its position as the slot. Vertical
    // padding is forced on for every recommendation ad.
    AdvertisingItemView(
        modifier = modifier,
        data = recommendationAppNexusItem.advertisingData,
        dfpUnitId = recommendationAppNexusItem.requestAdvertCategories,
        dfpPosition = recommendationAppNexusItem.position,
        bannerPool = advertisingBannerPool,
        isVerticalPadding = true
    )
}
