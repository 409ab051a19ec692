/*
 * Renders a letting ad's detail page as one vertically scrolling column, with sections in a fixed
 * order from gallery down to metadata. All content is read from the LettingUI model, and every tap
 * or change is handed to a callback in LettingActionsUI, so the screen itself holds almost no
 * state. Most sections appear only when their model field is non-null or non-empty. The one local
 * state is the description's expanded flag. The scroll position lives in the caller's ScrollState,
 * so the caller can keep or observe it.
 */
package com.oblera.nmp.realestate.itempage.screens.letting

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottom
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTop
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingView
import com.oblera.nmp.realestate.itempage.letting.LettingState
import com.oblera.nmp.realestate.itempage.letting.Div
import com.oblera.nmp.realestate.itempage.letting.HtmlText
import com.oblera.nmp.realestate.itempage.letting.Prices
import com.oblera.nmp.realestate.itempage.screens.components.GeneralText
import com.oblera.nmp.realestate.itempage.screens.components.LettingContract
import com.oblera.nmp.realestate.itempage.screens.components.PropertyInfo
import com.oblera.nmp.realestate.itempage.screens.components.RealEstateProfileCard
import com.oblera.nmp.realestate.itempage.screens.components.RealEstateViewings
import com.oblera.nmp.realestate.itempage.screens.model.LettingActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.LettingUI
import com.oblera.nmp.realestate.itempage.screens.model.map
import com.oblera.nmp.realestateui.GalleryWithActionButtons
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.breadcrumbs.BreadcrumbsCompose
import no.fenrivex.expandablelayout.Expandable
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.realestate.facilities.Facilities
import no.fenrivex.realestate.location.AddressButton
import no.fenrivex.realestate.map.MapView
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.usefulLinks.UsefulLinks
import no.fenrivex.searchutils.toSearchKey

import theme.FinnTheme

/**
 * The static-analysis rules are suppressed because the screen is one long composable, and each
 * optional section adds a branch.
 */
@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
fun LettingScreen(
    model: LettingUI,
    scrollState: ScrollState,
    actions: LettingActionsUI
) {
    // Scrolling is applied to this outer Column, so every section below scrolls together under the
    // caller's scrollState; none of the children scrolls on its own.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .verticalScroll(scrollState)
            .padding(bottom = WarpDimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        FinnTheme {
            // With an empty image list, no gallery is shown, and the page starts with the company
            // profile or the letting state.
            if (model.gallery.images.isNotEmpty()) {
                // currentPosition is passed as a lambda, so the gallery reads
                // model.gallery.position whenever it needs it. Swipes are reported back through
                // onGalleryPositionChanged, which leaves the model as the source of the position.
                GalleryWithActionButtons(
                    images = model.gallery.images,
                    onOpenFullscreenGallery = actions.galleryActions.onGallery,
                    currentPosition = { model.gallery.position },
                    onPositionChanged = actions.galleryActions.onGalleryPositionChanged,
                    floorPlanUrls = model.letting.floorPlan,
                    videoUrl = model.letting.videoUrl,
                    virtualViewingUrl = model.letting.virtualViewingUrl,
                    onVideo = actions.galleryActions.onVideo,
                    onVirtualViewing = actions.galleryActions.onVirtualViewing,
                    onFloorPlan = actions.galleryActions.onFloorPlan
                )
            }
        }

        // A null companyProfile hides this top block and also the bottom profile block further
        // down; when it is present, both are shown and share the same extendedProfileActions.
        model.companyProfile?.let { companyProfile ->
            FinnTheme {
                ExtendedProfileTop(
                    modifier = Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .padding(
                            top = FinnTheme.dimensions.paddingSmall,
                            bottom = FinnTheme.dimensions.paddingMedium
                        ),
                    model = companyProfile,
                    actions = actions.extendedProfileActions
                )
            }
        }

        // The letting state is always composed; whatever it displays depends only on the
        // isDisposed and isActive flags.
        LettingState(
            modifier = Modifier
                .padding(top = WarpDimensions.space15)
                .padding(horizontal = WarpDimensions.space2),
            isDisposed = model.letting.isDisposed,
            isActive = model.meta.isActive
        )

        // The breadcrumb row appears only when both model.breadcrumbs and its breadcrumbs list are
        // non-null.
        model.breadcrumbs?.breadcrumbs?.let {
            // On each click, searchKey is converted with toSearchKey; if that gives null, the
            // click does nothing, otherwise onBreadcrumb receives the clicked crumb and the key.
            // The inner it shadows the outer breadcrumbs list.
            BreadcrumbsCompose(
                modifier = Modifier
                    .padding(top = WarpDimensions.space15)
                    .padding(horizontal = WarpDimensions.space2),
                breadcrumbs = it,
                onClick = { crumb ->
                    model.breadcrumbs.searchKey.toSearchKey()?.let { actions.onBreadcrumb(crumb, it) }
                }
            )
        }
        model.letting.title?.let {
            WarpText(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2)
                    .fillMaxWidth(),
                text = it,
                style = WarpTextStyle.Title2
            )
        }
        // The address button and the map view further down both call the same actions.openMap
        // callback.
        model.letting.address?.let { address ->
            FinnTheme {
                AddressButton(
                    modifier = Modifier.padding(horizontal = WarpDimensions.space1),
                    address = address,
                    onClick = actions.openMap
                )
            }
        }
        // Price and key info are always composed, even when their values are empty; the Prices and
        // Div composables decide what to show.
        FinnTheme {
            Column {
                Prices(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2),
                    price = model.letting.price
                )
                // Links inside the key-info block are routed to onReadMoreArea.
                Div(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2),
                    div = model.letting.keyInfo,
                    onLinkedClicked = actions.onReadMoreArea
                )
            }
        }
        // The size section is skipped entirely when size.description is null; when present, it
        // shows a heading from a string resource followed by the description.
        model.letting.size.description?.let { sizeDescription ->
            Column(modifier = Modifier.padding(top = WarpDimensions.space1)) {
                WarpText(
                    modifier = Modifier.padding(top = WarpDimensions.space05),
                    text = stringResource(no.fenrivex.realestate.R.string.size_description),
                    color = FinnTheme.warpColors.text.default,
                    style = WarpTextStyle.Title3
                )
                // The size description is rendered as HTML with an Android style resource rather
                // than a WarpTextStyle, so its markup is interpreted instead of shown as plain
                // text.
                HtmlText(
                    modifier = Modifier.padding(top = WarpDimensions.space1),
                    text = sizeDescription,
                    style = no.fenrivex.dna.R.style.FinnType_Body
                )
            }
        }
        // A facilities list that is null or empty is skipped.
        if (model.letting.facilities.isNotNullOrEmpty()) {
            FinnTheme {
                Facilities(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2)
                        .fillMaxWidth(),
                    model.letting.facilities
                )
            }
        }
        // The description and propertyInfo are mutually exclusive. When the description is
        // non-empty, propertyInfo is never shown, even if it has content.
        if (model.letting.description.isNotNullOrEmpty()) {
            // The flag is remembered inside this branch, so it exists only while the description
            // is shown; if the description becomes empty and later returns, the flag starts again
            // at false, which means collapsed.
            var isDescriptionExpanded by remember { mutableStateOf(false) }
            FinnTheme {
                // The content is clipped to 200.dp until the toggle flips isDescriptionExpanded to
                // true; a second toggle collapses it again.
                Expandable(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    expanded = isDescriptionExpanded,
                    maxHeight = 200.dp,
                    onToggleExpand = { isDescriptionExpanded = !isDescriptionExpanded },
                    showMoreText = stringResource(no.fenrivex.realestate.R.string.show_full_description)
                ) {
                    Column(
                        modifier = Modifier
                            .padding(top = WarpDimensions.space2)
                            .padding(horizontal = WarpDimensions.space2)
                    ) {
                        // The description heading takes its color from WarpTheme.colors, while the
                        // size heading above uses FinnTheme.warpColors.
                        WarpText(
                            modifier = Modifier.padding(top = WarpDimensions.space05),
                            text = stringResource(
                                com.oblera.nmp.realestate.itempage.R.string.realestate_itempage_description_title
                            ),
                            color = WarpTheme.colors.text.default,
                            style = WarpTextStyle.Title3
                        )
                        WarpText(
                            modifier = Modifier.padding(top = WarpDimensions.space1),
                            text = model.letting.description,
                            color = WarpTheme.colors.text.default,
                            style = WarpTextStyle.Body
                        )
                    }
                }
            }
        } else {
            // This is reached only when the description is null or empty.
            if (model.letting.propertyInfo.isNotNullOrEmpty()) {
                PropertyInfo(
                    modifier = Modifier.padding(top = WarpDimensions.space2),
                    propertyInfo = model.letting.propertyInfo
                )
            }
        }
        if (model.letting.generalText.isNotNullOrEmpty()) {
            GeneralText(
                modifier = Modifier.padding(top = WarpDimensions.space2),
                info = model.letting.generalText
            )
        }
        // The advertising view is given the ad's own id as adsiteUserId.
        model.advertisingData?.let { data ->
            AdvertisingView(
                modifier = Modifier
                    .padding(vertical = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space1)
                    .fillMaxWidth(),
                advertisingData = data,
                adsiteUserId = model.meta.adId
            )
        }
        // Private ads get a profile card that receives the whole model, plus login, profile and
        // message callbacks.
        if (model.isPrivateAd) {
            RealEstateProfileCard(
                modifier = Modifier.padding(horizontal = WarpDimensions.space2),
                model = model,
                onLogin = actions.onLogin,
                onOpenProfile = actions.onOpenProfile,
                onSendMessage = actions.onSendMessage
            )
        }
        // The letting contract block appears only when the model carries a lettingContract;
        // creating a contract and reading more go to separate callbacks.
        model.lettingContract?.let { lettingContract ->
            LettingContract(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2),
                model = lettingContract,
                onCreateContract = actions.onCreateContract,
                onReadMore = actions.onReadMoreContract
            )
        }
        // The viewings block also receives usefulLinks, independent of the separate UsefulLinks
        // section below, so the same links can feed both.
        model.letting.viewings?.let { viewings ->
            RealEstateViewings(
                modifier = Modifier
                    .padding(top = WarpDimensions.space2)
                    .padding(horizontal = WarpDimensions.space2),
                model = model,
                it = viewings,
                usefulLinks = model.letting.usefulLinks,
                actions = actions.viewingsActions
            )
        }
        model.letting.usefulLinks?.let { usefulLinks ->
            FinnTheme {
                UsefulLinks(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    links = usefulLinks,
                    onClick = actions.onUsefulLink
                )
            }
        }
        // The map section is hidden when the letting has no location.
        model.letting.location?.let { locationUI ->
            FinnTheme {
                // MapView receives the mapped model built just below.
                MapView(
                    modifier = Modifier
                        .padding(top = WarpDimensions.space2)
                        .fillMaxWidth(),
                    mapModel = remember(locationUI) {
                        // The map model is rebuilt only when locationUI changes. A change in adId
                        // or openMap alone keeps the earlier mapping, because neither is part of
                        // the remember key.
                        locationUI.map(adId = model.meta.adId, openMap = actions.openMap)
                    }
                )
            }
        }
        // The neighbourhood profile is shown only when data is present, and it is given
        // model.pulseVertical.
        model.neighbourhoodProfile?.let { data ->
            NeighborhoodProfile(
                modifier = Modifier.padding(top = WarpDimensions.space2),
                profile = data,
                vertical = model.pulseVertical
            )
        }
        model.companyProfile?.let { companyProfile ->
            FinnTheme {
                // The bottom profile block uses the same companyProfile and actions as the top
                // one, but with uniform medium padding.
                ExtendedProfileBottom(
                    modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                    model = companyProfile,
                    actions = actions.extendedProfileActions
                )
            }
        }

        // Metadata is always composed and is the last section, after all optional content.
        FinnTheme {
            Metadata(
                modifier = Modifier.padding(top = WarpDimensions.space2),
                viewModel = model.meta,
                actions = actions.metaActions
            )
        }
    }
}
