/*
 * Renders the item page for a plot listing as one vertically scrolling column built from a PlotUI
 * model. Most sections appear only when their part of the model is non-null or non-empty, while
 * prices, key info and metadata are always drawn. Every user interaction goes out through the
 * callbacks grouped in PlotActionsUI, and the caller supplies the scroll state, so the only state
 * kept here is a remembered map model. Sections run in a fixed order: gallery, company header,
 * breadcrumbs, title, address, prices, finance and key info, then the detail, ad, profile,
 * viewing, link, map and neighbourhood sections, the company footer and metadata.
 */
package com.oblera.nmp.realestate.itempage.screens.plot

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottom
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTop
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingView
import com.oblera.nmp.realestate.itempage.letting.Div
import com.oblera.nmp.realestate.itempage.letting.Prices
import com.oblera.nmp.realestate.itempage.screens.components.CadastreAndSalesCostWithExpandable
import com.oblera.nmp.realestate.itempage.screens.components.GeneralText
import com.oblera.nmp.realestate.itempage.screens.components.PropertyInfo
import com.oblera.nmp.realestate.itempage.screens.components.RealEstateFinance
import com.oblera.nmp.realestate.itempage.screens.components.RealEstateProfileCard
import com.oblera.nmp.realestate.itempage.screens.components.RealEstateViewings
import com.oblera.nmp.realestate.itempage.screens.model.PlotActionsUI
import com.oblera.nmp.realestate.itempage.screens.model.PlotUI
import com.oblera.nmp.realestate.itempage.screens.model.map
import com.oblera.nmp.realestateui.GalleryWithActionButtons
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions

import no.fenrivex.breadcrumbs.BreadcrumbsCompose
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
 * Stateless apart from the remembered map model: the caller owns scrollState, so it can keep or
 * reset the scroll position across recompositions of this screen.
 */
@Composable
fun PlotScreen(
    model: PlotUI,
    scrollState: ScrollState,
    actions: PlotActionsUI,
) {
    // Padding is applied after verticalScroll, so the bottom gap of space2 belongs to the scrolled
    // content and only shows once the user reaches the end.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(bottom = WarpDimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FinnTheme {
            // The whole gallery, including its video, virtual viewing and floor plan buttons, is
            // skipped when there are no images, even if those URLs are set. currentPosition is
            // passed as a lambda so the gallery reads the position when it needs it, not when this
            // call is made.
            if (model.gallery.images.isNotEmpty()) {
                GalleryWithActionButtons(
                    images = model.gallery.images,
                    videoUrl = model.plot.videoUrl,
                    virtualViewingUrl = model.plot.virtualViewingUrl,
                    floorPlanUrls = model.plot.floorPlan,
                    onOpenFullscreenGallery = actions.galleryActions.onGallery,
                    currentPosition = { model.gallery.position },
                    onPositionChanged = actions.galleryActions.onGalleryPositionChanged,
                    onFloorPlan = actions.galleryActions.onFloorPlan,
                    onVirtualViewing = actions.galleryActions.onVirtualViewing,
                    onVideo = actions.galleryActions.onVideo,
                )
            }
        }

        // The company profile is drawn twice: this header near the top, and ExtendedProfileBottom
        // near the end. Both use the same extendedProfileActions.
        model.companyProfile?.let { companyProfile ->
            FinnTheme {
                ExtendedProfileTop(
                    modifier =
                        Modifier
                            .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                            .padding(
                                top = FinnTheme.dimensions.paddingSmall,
                                bottom = FinnTheme.dimensions.paddingMedium,
                            ),
                    model = companyProfile,
                    actions = actions.extendedProfileActions,
                )
            }
        }

        // A breadcrumb tap is forwarded only when the model's searchKey converts to a non-null
        // search key. If toSearchKey returns null, the tap does nothing.
        model.breadcrumbs?.breadcrumbs?.let {
            BreadcrumbsCompose(
                modifier =
                    Modifier
                        .padding(top = WarpDimensions.space1)
                        .padding(horizontal = WarpDimensions.space2),
                it,
            ) { breadcrumb ->
                model.breadcrumbs.searchKey.toSearchKey()?.let { actions.onBreadcrumb(breadcrumb, it) }
            }
        }

        // A null title leaves out the heading entirely, so the address or prices move up to follow
        // the breadcrumbs.
        model.plot.title?.let {
            WarpText(
                text = it,
                style = WarpTextStyle.Title2,
                modifier =
                    Modifier
                        .padding(top = WarpDimensions.space2)
                        .padding(horizontal = WarpDimensions.space2)
                        .fillMaxWidth(),
            )
        }

        // The same openMap callback is also passed to the map model further down, so the address
        // button and the map lead to the same action.
        model.plot.address?.let {
            FinnTheme {
                AddressButton(
                    modifier = Modifier.padding(horizontal = WarpDimensions.space1),
                    address = it,
                    actions.openMap,
                )
            }
        }

        // Everything from here down to Metadata sits inside this FinnTheme block. The FinnTheme
        // calls further down are nested inside it.
        FinnTheme {
            // Groups prices, finance and key info. It uses a plain Modifier, so it takes the size
            // of its children.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Drawn without any check, so the price section appears for every plot whatever
                // model.plot.price holds.
                Prices(
                    modifier =
                        Modifier
                            .padding(top = WarpDimensions.space2)
                            .padding(horizontal = WarpDimensions.space2),
                    model.plot.price,
                )

                model.finance?.let { finance ->
                    RealEstateFinance(
                        finance = finance,
                        onUsefulLink = actions.onUsefulLink,
                        modifier =
                            Modifier
                                .padding(top = WarpDimensions.space2)
                                .padding(horizontal = WarpDimensions.space2),
                    )
                }

                // Key info is always drawn. Link clicks inside it are routed to onReadMoreArea.
                Div(
                    div = model.plot.keyInfo,
                    modifier =
                        Modifier
                            .padding(top = WarpDimensions.space2)
                            .padding(horizontal = WarpDimensions.space2),
                    onLinkedClicked = actions.onReadMoreArea,
                )
            }

            // isNotNullOrEmpty rejects both a null list and an empty one, so no empty facilities
            // header is shown.
            if (model.plot.facilities.isNotNullOrEmpty()) {
                FinnTheme {
                    Facilities(
                        modifier =
                            Modifier
                                .padding(top = WarpDimensions.space2)
                                .padding(horizontal = WarpDimensions.space2)
                                .fillMaxWidth(),
                        facilities = model.plot.facilities,
                    )
                }
            }

            // Uses the same null-or-empty rule as facilities. There is no horizontal padding here,
            // unlike most sections.
            if (model.plot.propertyInfo.isNotNullOrEmpty()) {
                PropertyInfo(
                    propertyInfo = model.plot.propertyInfo,
                    modifier =
                        Modifier
                            .padding(top = WarpDimensions.space2),
                )
            }

            // Shown when the cadastre is non-empty or the sales cost value is non-null and
            // non-empty. For example, an empty cadastre with a null salesCost hides the section,
            // while an empty cadastre with a value of "x" shows it. The component still receives
            // model.plot.salesCost, which may be null.
            model.plot.salesCost.let { salesCost ->
                if (!model.plot.cadastre.isEmpty() || salesCost?.value.isNotNullOrEmpty()) {
                    CadastreAndSalesCostWithExpandable(
                        modifier = Modifier.padding(top = WarpDimensions.space1),
                        cadastre = model.plot.cadastre,
                        salesCost = model.plot.salesCost,
                    )
                }
            }

            // Free text is left out when it is null or empty.
            if (model.plot.generalText.isNotNullOrEmpty()) {
                GeneralText(
                    modifier =
                        Modifier
                            .padding(top = WarpDimensions.space2),
                    model.plot.generalText,
                )
            }

            // The ad slot appears only when advertising data exists. The listing's metadata adId
            // is passed as adsiteUserId.
            model.advertisingData?.let { adData ->
                AdvertisingView(
                    modifier =
                        Modifier
                            .padding(vertical = WarpDimensions.space2)
                            .padding(horizontal = WarpDimensions.space1)
                            .fillMaxWidth(),
                    advertisingData = adData,
                    adsiteUserId = model.meta.adId,
                )
            }

            // Profile
            if (model.isPrivateAd) {
                // Shown only for private ads. The card takes the whole model and sends login,
                // profile and message taps to the matching actions.
                RealEstateProfileCard(
                    modifier =
                        Modifier
                            .padding(horizontal = WarpDimensions.space2),
                    model = model,
                    onLogin = actions.onLogin,
                    onOpenProfile = actions.onOpenProfile,
                    onSendMessage = actions.onSendMessage,
                )
            }

            // Viewings
            model.plot.viewings?.let { viewings ->
                RealEstateViewings(
                    modifier =
                        Modifier
                            .padding(top = WarpDimensions.space2)
                            .padding(horizontal = WarpDimensions.space2),
                    model = model,
                    it = viewings,
                    actions = actions.viewingsActions,
                    usefulLinks = model.plot.usefulLinks,
                )
            }

            // Useful Links
            model.plot.usefulLinks?.let { usefulLinks ->
                FinnTheme {
                    // Useful links are drawn whenever the list is non-null. An empty list is not
                    // filtered out here, and the same links are also handed to the viewings
                    // section.
                    UsefulLinks(
                        modifier =
                            Modifier
                                .padding(top = WarpDimensions.space2)
                                .fillMaxWidth()
                                .wrapContentHeight(),
                        links = usefulLinks,
                        onClick = actions.onUsefulLink,
                    )
                }
            }

            // The map is left out when the plot has no location.
            model.plot.location?.let { location ->
                val mapModel =
                    remember(location) {
                        // The remember block is keyed on location only. If adId or openMap changes
                        // while the location stays the same, the earlier mapModel is reused.
                        location.map(model.meta.adId, actions.openMap)
                    }

                FinnTheme {
                    MapView(
                        modifier = Modifier.padding(top = WarpDimensions.space2).fillMaxWidth(),
                        mapModel = mapModel,
                    )
                }
            }

            // The neighbourhood profile receives model.pulseVertical as its vertical alongside the
            // profile data.
            model.neighbourhoodProfile?.let {
                NeighborhoodProfile(
                    modifier =
                        Modifier
                            .padding(top = WarpDimensions.space2),
                    profile = it,
                    vertical = model.pulseVertical,
                )
            }

            // This is the footer half of the company profile that was shown at the top, and it
            // uses the same model and actions.
            model.companyProfile?.let { companyProfile ->
                FinnTheme {
                    ExtendedProfileBottom(
                        modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                        model = companyProfile,
                        actions = actions.extendedProfileActions,
                    )
                }
            }

            FinnTheme {
                // Metadata is always the last section and is drawn with no condition. It uses
                // model.meta, the same metadata that supplies adId to the ad slot and the map.
                Metadata(
                    viewModel = model.meta,
                    actions = actions.metaActions,
                    modifier =
                        Modifier
                            .padding(top = WarpDimensions.space2),
                )
            }
        }
    }
}
