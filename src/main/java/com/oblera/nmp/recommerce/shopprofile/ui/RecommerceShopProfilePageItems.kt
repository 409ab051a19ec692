/*
 * Provides the composable pieces of the shop profile page: header, tab row, details and contact
 * tab bodies, and the empty and loading states. The header and contact pieces turn the nullable
 * values their views report into the non-null arguments of the caller's callbacks. The tab row
 * reads and writes a MutableState owned by the caller, so the caller decides which tab body
 * follows it.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking.ObjectPosition
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.warp.components.WarpTab
import com.oblera.nmp.warp.components.WarpTabRow
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.view.EmptyStateView
import com.talvimex.state.view.LoadingStateView
import no.fenrivex.dna.R as DnaR
import no.fenrivex.styles.R as StylesR

/**
 * The grid items of the shop profile page. Header, details and contact items reach the full width
 * of the grid through calculateNoPaddingModifier.
 */
@Composable
fun ShopProfileHeader(
    wrapper: NmpLogWrapper?,
    model: RecommerceShopProfilePageModel,
    clickPhoneNumber: (String, String, ObjectPosition, Context) -> Unit,
    clickGoToSellersSite: (String, String, ObjectPosition, Context) -> Unit,
    clickLocation: (Pair<Double, Double>?, String?, String, ObjectPosition, Context) -> Unit,
) {
    // The view may report a phone number, URL or shop name as null. orEmpty turns each of these
    // into an empty string before the caller sees it. The address callback keeps its coordinates
    // and address nullable and only defaults the shop name.
    RecommerceShopProfilePageHeaderView(
        modifier = calculateNoPaddingModifier(Modifier, WarpTheme.dimensions.space2, wrapper),
        model = model,
        clickPhoneNumber = { phoneNumber, shopName, position, context ->
            clickPhoneNumber(phoneNumber.orEmpty(), shopName.orEmpty(), position, context)
        },
        clickGoToSellersSite = { url, shopName, position, context ->
            clickGoToSellersSite(url.orEmpty(), shopName.orEmpty(), position, context)
        },
        clickAddress = { latLong, address, shopName, position, context ->
            clickLocation(latLong, address, shopName.orEmpty(), position, context)
        },
    )
}

@Composable
fun ShopProfileTabs(
    selectedTab: MutableState<ShopProfileTab>,
    trackTabChanged: (shopName: String, tab: ShopProfileTab) -> Unit,
    model: RecommerceShopProfilePageModel,
) {
    // Tabs appear in ShopProfileTab declaration order, so an ordinal doubles as the tab index. For
    // example, PROFILE has ordinal 1 and highlights the second tab.
    WarpTabRow(selectedTabIndex = selectedTab.value.ordinal) {
        for (tab in ShopProfileTab.entries) {
            // The click writes the shared state first, which recomposes the caller with the new
            // tab, and then reports the tab with the shop name. Tapping the tab that is already
            // selected still sends the tracking call.
            WarpTab(
                selected = selectedTab.value.ordinal == tab.ordinal,
                onClick = {
                    selectedTab.value = tab
                    trackTabChanged(model.shopName, tab)
                },
                text = stringResource(tab.titleStringRes),
            )
        }
    }
}

@Composable
fun ShopProfileDetails(
    wrapper: NmpLogWrapper?,
    model: RecommerceShopProfilePageModel,
    clickGoToCompanyRegistrationUrl: (url: String, context: Context) -> Unit,
    trackClickSeeAllUSPs: (shopName: String) -> Unit,
) {
    // Both callbacks go to the details page unchanged, and only the modifier is adapted here.
    RecommerceShopDetailsTabPage(
        modifier = calculateNoPaddingModifier(Modifier, WarpTheme.dimensions.space2, wrapper),
        model = model,
        clickGoToCompanyRegistrationUrl = clickGoToCompanyRegistrationUrl,
        trackClickSeeAllUSPs = trackClickSeeAllUSPs,
    )
}

@Composable
fun ShopContactDetails(
    wrapper: NmpLogWrapper?,
    model: RecommerceShopProfilePageModel,
    clickPhoneNumber: (String, String, ObjectPosition, Context) -> Unit,
    clickGoToSellersSite: (String, String, ObjectPosition, Context) -> Unit,
    clickLocation: (Pair<Double, Double>?, String?, String, ObjectPosition, Context) -> Unit,
) {
    // The phone callback forwards shopName without orEmpty, while the site callback still defaults
    // it. clickLocation is passed through as it is.
    RecommerceShopContactTabPage(
        modifier = calculateNoPaddingModifier(Modifier, WarpTheme.dimensions.space2, wrapper),
        model = model,
        clickPhoneNumber = { phoneNumber, shopName, position, context ->
            clickPhoneNumber(phoneNumber.orEmpty(), shopName, position, context)
        },
        clickGoToSellersSite = { url, shopName, position, context ->
            clickGoToSellersSite(url.orEmpty(), shopName.orEmpty(), position, context)
        },
        clickLocation = clickLocation,
    )
}

/**
 * Shown when the shop has no items for sale, or when they could not be loaded.
 */
@Composable
fun EmptyUserShopItems() {
    // Subtitle and body are given as empty strings, so only the icon and the no-results title
    // carry content.
    EmptyStateView(
        painter = painterResource(StylesR.drawable.ic_empty_state_search),
        title = stringResource(DnaR.string.no_results_found),
        subtitle = "",
        body = "",
    )
}

@Composable
fun Loading() {
    // Takes no arguments, so the loading view's own defaults decide how it looks.
    LoadingStateView()
}
