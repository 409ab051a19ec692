/*
 * Lays out the body of a sold home listing as one vertical Compose column, reading every section's
 * data from a single RealestateViewModel. Most sections are drawn only when their model property
 * is non-null, so missing data drops that section without leaving a gap. Most of the listing sits
 * inside a collapsible Expandable capped at 300.dp. Inside it are a nested 250.dp key-info
 * Expandable and a property-info block with its own flag, and all three open/closed flags are read
 * from and toggled through model.expansionState. The gallery and brand profile come before the
 * capped block, and the recently sold link, metadata and similar-homes heading come after it, so
 * the collapse never hides them.
 */
package no.fenrivex.realestate.homes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.companyprofile.BrandProfile
import com.oblera.nmp.companyprofile.ContentModule
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottom
import no.fenrivex.breadcrumbs.Breadcrumbs
import no.fenrivex.expandablelayout.Expandable
import no.fenrivex.realestate.R
import no.fenrivex.realestate.actions.AdActions
import no.fenrivex.realestate.bid.Bidding
import no.fenrivex.realestate.blink.BlinkView
import no.fenrivex.realestate.cadastre.Cadastre
import no.fenrivex.realestate.description.PropertyInfo
import no.fenrivex.realestate.divider.FinnDivider
import no.fenrivex.realestate.facilities.Facilities
import no.fenrivex.realestate.finance.FinanceLinks
import no.fenrivex.realestate.finance.RecentlySoldLink
import no.fenrivex.realestate.gallery.Gallery
import no.fenrivex.realestate.keyinfo.KeyInfo
import no.fenrivex.realestate.keyinfo.SalesCost
import no.fenrivex.realestate.keyinfo.SizeDescription
import no.fenrivex.realestate.loancalculator.LoanCalculator
import no.fenrivex.realestate.location.AddressButton
import no.fenrivex.realestate.map.MapView
import no.fenrivex.realestate.meta.Metadata
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.pages.RealestateViewModel
import no.fenrivex.realestate.price.Price
import no.fenrivex.realestate.price.SharedCostsInclude
import no.fenrivex.realestate.prospectus.Prospectus
import no.fenrivex.realestate.title.Title
import no.fenrivex.realestate.usefulLinks.UsefulLinks
import no.fenrivex.realestate.viewings.Viewings
import no.fenrivex.status.FinnStatusRibbon
import theme.FinnTheme

/**
 * Stateless apart from what the view model holds. Every value is read from model on each
 * recomposition, and model itself is passed as BrandProfile's bottomButtonLifecycleAwareTracker,
 * so the view model type must also satisfy that parameter.
 */
@Composable
public fun RealestateHomesBodySold(
    model: RealestateViewModel
) {
    // Used only by the outer column, so the whole body spans the screen width and grows with its
    // content instead of taking a fixed height.
    val modifierFillWidth = Modifier.fillMaxWidth().wrapContentHeight()
    // Shared by NeighborhoodProfile, and also the base for the next modifier. The top padding is
    // applied before fillMaxWidth, so the gap sits outside the full-width area.
    val modifierWidthWithLargeTop = Modifier.padding(top = FinnTheme.dimensions.paddingLarge).fillMaxWidth().wrapContentHeight()
    // Built on the large-top modifier, so Price and LoanCalculator get the large top gap plus
    // medium horizontal inset. The horizontal padding is added after fillMaxWidth, so it insets
    // the content within the full width rather than narrowing the slot.
    val modifierWidthWithMediumHorizontalPadding =
        modifierWidthWithLargeTop.padding(horizontal = FinnTheme.dimensions.paddingMedium)

    // Child order here is the on-screen order from top to bottom. Anything placed outside the
    // Expandable below stays visible whether the ad is collapsed or expanded.
    Column(
        modifier = modifierFillWidth,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Ad images
        model.galleryContract?.let { galleryContract ->
            Gallery(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = FinnTheme.dimensions.paddingMedium),
                contract = galleryContract
            )
        }
        // Brand profile (top)
        model.companyProfileModel?.brandProfileModel?.let { brandProfileModel ->
            BrandProfile(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                model = brandProfileModel,
                bottomButtonLifecycleAwareTracker = model,
            )
        }
        // Sold part of ad description
        Expandable(
            expanded = model.expansionState.isSoldAdExpanded,
            onToggleExpand = model.expansionState::toggleIsSoldAdExpanded,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            maxHeight = 300.dp,
            showLessText = stringResource(R.string.real_estate_collapse_ad_contents),
            showMoreText = stringResource(R.string.real_estate_see_the_complete_ad),
            content = {

                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Ad actions
                    val adId = model.adId
                    // Both values are copied into locals because Kotlin cannot smart-cast a
                    // property of another object. The null checks below then let them be passed as
                    // non-null arguments.
                    val pulseVertical = model.pulseVertical
                    // AdActions needs both values. If either adId or pulseVertical is null, the
                    // whole row is skipped, even though later sections still render with just one
                    // of them.
                    if (adId != null && pulseVertical != null) {
                        // Medium padding is applied on all sides before fillMaxWidth, so the
                        // actions row is inset from every edge of the expandable content.
                        AdActions(
                            modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium)
                                .fillMaxWidth(),
                            adId = adId,
                            pulseVertical = pulseVertical,
                        )
                    }
                    // Breadcrumbs
                    Breadcrumbs(
                        modifier = Modifier
                            .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                            .padding(bottom = FinnTheme.dimensions.paddingXSmall)
                            .fillMaxWidth(),
                        list = model.breadcrumbData
                    )
                    // Disposed
                    model.disposedText?.let { disposedText ->
                        FinnStatusRibbon(
                            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
                            text = disposedText
                        )
                    }
                    // Title
                    model.title?.let { title ->
                        Title(
                            modifier = Modifier
                                .padding(
                                    horizontal = FinnTheme.dimensions.paddingMedium
                                )
                                .fillMaxWidth(),
                            title = title
                        )
                    }
                    // Address
                    model.addressModel?.let { addressModel ->
                        AddressButton(
                            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingSmall),
                            address = addressModel,
                        )
                    }
                    // Price
                    model.price?.let { price ->
                        Price(
                            modifier = modifierWidthWithMediumHorizontalPadding,
                            price = price,
                            cost = model.sharedCost,
                        )
                    }
                    // Finance links
                    model.financeLinksModel?.let { financeLinksModel ->
                        FinanceLinks(
                            modifier = Modifier
                                .padding(top =FinnTheme.dimensions.paddingMedium)
                                .padding(horizontal = FinnTheme.dimensions.paddingMediumSmall)
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            financeLinks = financeLinksModel,
                        )
                    }
                    // Drawn unconditionally, whether or not the price and finance sections above
                    // were shown. It separates the top summary from the Blink and key-info area.
                    FinnDivider(
                        modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                    )
                    // Blink
                    model.adId?.let { adId ->
                        BlinkView(
                            modifier = Modifier
                                .padding(top = FinnTheme.dimensions.paddingMedium)
                                .fillMaxWidth(),
                            id = adId
                        )
                    }

                    // Keyinfo
                    Expandable(
                        expanded = model.expansionState.isKeyInfoExpanded,
                        onToggleExpand = model.expansionState::toggleIsKeyInfoExpanded,
                        modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                        maxHeight = 250.dp,
                        showLessText = stringResource(R.string.show_less_details),
                        showMoreText = stringResource(R.string.show_more_details),
                        content = {
                            Column(
                                modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // This column is the content of a second Expandable, capped at
                                // 250.dp and driven by isKeyInfoExpanded, nested inside the
                                // sold-ad Expandable. The sales-cost text below is reached through
                                // model.price, so it disappears whenever price is null, even
                                // though Price itself is drawn separately above.
                                model.keyInfoModel?.let { keyInfo ->
                                    KeyInfo(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .wrapContentHeight(),
                                        model = keyInfo,
                                    )
                                }
                                // Sales cost info
                                model.price?.salesCostIncludesUnsafe?.let { salesCost ->
                                    SalesCost(
                                        modifier = Modifier
                                            .padding(top = FinnTheme.dimensions.paddingMedium)
                                            .fillMaxWidth(),
                                        salesCostText = salesCost,
                                    )
                                }
                                // Size description info
                                model.sizeDescriptionHtml?.let { sizeDescription ->
                                    SizeDescription(
                                        modifier = Modifier
                                            .padding(top = FinnTheme.dimensions.paddingMedium)
                                            .fillMaxWidth(),
                                        text = sizeDescription,
                                    )
                                }
                                // Shared costs
                                model.sharedCost?.includes?.let { value ->
                                    SharedCostsInclude(
                                        modifier = Modifier
                                            .padding(top = FinnTheme.dimensions.paddingMedium)
                                            .fillMaxWidth(),
                                        sharedCostIncludesText = value,
                                    )
                                }

                                // Last item of the key-info block. Like the others, it is shown
                                // only when its data is present, so an empty block still gets the
                                // 250.dp expandable wrapper.
                                model.cadastreData?.let { cadastre ->
                                    Cadastre(
                                        modifier = Modifier
                                            .padding(top = FinnTheme.dimensions.paddingMedium)
                                            .fillMaxWidth()
                                            .wrapContentHeight(),
                                        data = cadastre,
                                    )
                                }
                            }
                        },
                    )

                    // Unconditional divider between the key-info block and the facilities,
                    // viewings, bidding and property-info group.
                    FinnDivider(
                        modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                    )

                    // Facilities
                    model.facilities?.let { facilities ->
                        Facilities(
                            modifier = Modifier
                                .padding(top = FinnTheme.dimensions.paddingMedium)
                                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                                .fillMaxWidth(),
                            facilities = facilities,
                        )
                    }
                    // Uses the same top-plus-horizontal medium padding as Facilities and Bidding.
                    // It is the only one of the three that also wraps its height.
                    model.viewings?.let { viewings ->
                        Viewings(
                            modifier = Modifier
                                .padding(top = FinnTheme.dimensions.paddingMedium)
                                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            viewModel = viewings
                        )
                    }
                    // The implicit it is the non-null biddingModel, passed straight through as the
                    // Bidding view model.
                    model.biddingModel?.let {
                        // Rendered only when a bidding model exists. No other flag here gates it.
                        Bidding(
                            modifier = Modifier
                                .padding(top = FinnTheme.dimensions.paddingMedium)
                                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                                .fillMaxWidth(),
                            viewModel = it
                        )
                    }
                    // PropertyInfo manages its own collapse through a third flag on
                    // expansionState. It receives both the current value and the toggle method
                    // reference, so that pair must point at the same flag.
                    model.propertyInfo?.let { propertyInfo ->
                        PropertyInfo(
                            expanded = model.expansionState.isPropertyInfoExpanded,
                            onToggleExpand = model.expansionState::toggleIsPropertyInfoExpanded,
                            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                            propertyInfos = propertyInfo,
                        )
                    }

                    // Unconditional divider before the prospectus, links, map and profile
                    // sections.
                    FinnDivider(
                        modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium),
                    )

                    // Medium top and horizontal padding is applied before fillMaxWidth, so the
                    // prospectus is inset on both sides.
                    model.prospectusModel?.let { prospectusModel ->
                        Prospectus(
                            modifier = Modifier
                                .padding(top = FinnTheme.dimensions.paddingMedium)
                                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                                .fillMaxWidth(),
                            model = prospectusModel,
                        )
                    }

                    // CompositionLocal values can only be read from composable code. The
                    // openExternalUrl callback below is a plain lambda, so the context is captured
                    // here during composition and reused when a link is tapped.
                    val context = LocalContext.current
                    // Link opens are routed back to model.openExternalUrl with the captured
                    // context. Tracking goes through model.pulseTrackerHelper, so UsefulLinks does
                    // not deal with navigation or analytics itself.
                    model.usefulLinks?.let { usefulLinks ->
                        UsefulLinks(
                            modifier = Modifier
                                .padding(top = FinnTheme.dimensions.paddingMedium)
                                .fillMaxWidth()
                                .wrapContentHeight(),
                            model = usefulLinks,
                            openExternalUrl = { url: String -> model.openExternalUrl(context, url) },
                            pulseTrackerHelper = model.pulseTrackerHelper,
                        )
                    }
                    // The explicit null test inside let has the same effect as the ?.let used
                    // elsewhere: the map is drawn only when mapModel is non-null.
                    model.mapModel.let { mapModel ->
                        if (mapModel != null) {
                            // The map gets full width and only top padding, with no horizontal
                            // inset, so it spans the whole content width unlike most neighbouring
                            // sections.
                            MapView(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = FinnTheme.dimensions.paddingMedium),
                                mapModel = mapModel
                            )
                        }
                    }
                    // Reuses the shared large-top, medium-horizontal modifier, so it lines up with
                    // Price.
                    model.loanCalculatorData?.let { loanCalculatorData ->
                        LoanCalculator(
                            modifier = modifierWidthWithMediumHorizontalPadding,
                            loanCalculatorData = loanCalculatorData
                        )
                    }
                    // Unlike AdActions, this passes model.pulseVertical without a null check, so
                    // the neighbourhood profile is shown even when that value is null.
                    model.neighbourhoodProfile?.let { neighborhoodProfile ->
                        NeighborhoodProfile(
                            modifier = modifierWidthWithLargeTop,
                            data = neighborhoodProfile,
                            pulseVertical = model.pulseVertical,
                        )
                    }
                    // Always composed, with model.contentData passed as-is, so handling of missing
                    // content is left to ContentModule.
                    ContentModule(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        data = model.contentData,
                    )
                    // The lambda parameter named model shadows the view model, so inside this
                    // block model is the company profile. This is the same companyProfileModel
                    // whose brand part is drawn at the top.
                    model.companyProfileModel?.let { model ->
                        ExtendedProfileBottom(model)
                    }
                }
            }
        )
        // Sits outside the sold-ad Expandable, so it is visible while the ad is collapsed. It
        // receives financeLinksModel and adId without null checks.
        RecentlySoldLink(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingSmall),
            model = model.financeLinksModel,
            adId = model.adId,
        )
        // Metadata is shown only when metadataModel is non-null, and it comes after the recently
        // sold link.
        model.metadataModel?.let {
            // Only top padding is applied here, with no horizontal inset or width fill.
            Metadata(
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingMedium),
                model = it
            )
        }
        // Final child of the body: a heading for similar homes, with medium padding on all sides
        // and the title3Strong style. Nothing follows it within this composable.
        Text(
            text = stringResource(R.string.real_estate_similar_homes),
            modifier = Modifier
                .fillMaxWidth()
                .padding(FinnTheme.dimensions.paddingMedium),
            style = FinnTheme.typography.title3Strong,
            textAlign = TextAlign.Start,
        )
    }
}
