/*
 * Draws one tappable category card for the mobility landing page and reports taps to the caller as
 * UiEvent values. The card shows the title and hit count. A click first sends a tracking event
 * when the category has click data. It then sends at most one navigation event: a search when
 * searchKey is set, otherwise a deep link when link is set. The external-link icon is shown under
 * the same link-without-searchKey condition.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.mobility.landingpage.LandingPageNavigationEvent
import com.oblera.nmp.mobility.landingpage.LandingPageTrackingEvent
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.mobility.landingpage.UiEvent
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityCategory
import com.oblera.nmp.mobility.landingpage.domain.models.PulseTracking
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.ext.shadowMedium
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.kotlinext.isNotNullOrEmpty

@Composable
fun CategoryGridListItem(
    modifier: Modifier = Modifier,
    category: MobilityCategory,
    onEvent: (UiEvent) -> Unit,
) {
    // Modifier order matters: the shadow is drawn before clipping so it stays visible outside the
    // rounded shape, and clipping comes before background and clickable so both the fill and the
    // touch ripple follow the rounded corners.
    Box(
        modifier = modifier
            .padding(WarpTheme.dimensions.space05)
            .shadowMedium(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            .background(color = WarpTheme.colors.surface.elevated200)
            .clickable {
                // Tracking is sent as its own UiEvent before any navigation event; when
                // trackingEvent or its click data is null, no tracking is sent but navigation
                // still runs.
                category.trackingEvent?.click?.let {
                    onEvent(UiEvent(trackingEvent = LandingPageTrackingEvent.CategoryClick(it)))
                }
                // searchKey takes priority over link: a category with both, like the preview one,
                // navigates to search and its link is ignored.
                if (category.searchKey.isNotNullOrEmpty()){
                    onEvent(
                        UiEvent(
                            navigationEvent = LandingPageNavigationEvent.NavigateToSearch(
                                category.searchKey,
                                category.params
                            )
                        )
                    )
                } else if (category.link.isNotNullOrEmpty()) {
                    if (category.searchKey.isNullOrEmpty()) {
                        onEvent(
                            UiEvent(
                                navigationEvent = LandingPageNavigationEvent.NavigateToDeepLink(
                                    category.link
                                )
                            )
                        )
                    }
                }
            }
    ) {
        // The title, hit count and optional icon are pinned to corners of this inner box, inset by
        // space1 from the card edge.
        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(WarpTheme.dimensions.space1)
        ) {
            // A null title or hit count renders as empty text rather than removing the text
            // element.
            WarpText(
                text = category.title ?: "",
                modifier = Modifier.align(Alignment.TopStart),
                style = WarpTextStyle.CaptionStrong
            )
            WarpText(
                text = category.hits ?: "",
                modifier = Modifier.align(Alignment.BottomStart),
                style = WarpTextStyle.Caption
            )
            // External link marker for categories that open a deep link instead of a search
            if (category.link.isNotNullOrEmpty() && category.searchKey.isNullOrEmpty()) {
                WarpIcon(
                    modifier = Modifier.align(Alignment.TopEnd),
                    icon = WarpIconResources.linkExternal,
                    size = dimensionResource(R.dimen.external_icon_size),
                    tint = WarpTheme.colors.icon.default
                )
            }
        }
    }
}

/**
 * Two previews render the card in light and dark mode.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun CategoryListItemPreview() = NMPTheme {
    // Because this sample sets both searchKey and link, the preview shows no external-link icon.
    CategoryGridListItem(
        category = MobilityCategory(
            title = "Modeller",
            hits = "22&nbsp;330 treff",
            link = "https://cars.example/type/car-models?category=3.821&model_group=760.394",
            searchKey = "car",
            trackingEvent = PulseTracking(
                click = mapOf("type" to "car_reg.landing_page.category_overview_bestseller")
            )
        ),
        onEvent = {},
    )
}
