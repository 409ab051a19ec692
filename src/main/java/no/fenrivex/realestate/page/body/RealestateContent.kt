/*
 * Renders the body of a real estate ad page as one vertical Compose column, drawing most sections
 * only when the view model holds data for them. Each section reads its RealestateViewModel field
 * in a fixed top-to-bottom order, while click, toggle and link callbacks go back into the model or
 * its expansion state. The key-info group sits inside one expandable block, and a private ad's
 * user profile comes from a classic Android View through AndroidView. The on-screen position of
 * the content module is passed up through onScrollPosition so the caller can act on scrolling.
 */
package no.fenrivex.realestate.page.body

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.companyprofile.ContentModule
import com.oblera.nmp.companyprofile.basicprofile.BasicProfileView
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottomLegacy
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpDimensions
import no.fenrivex.android.AppEnvironment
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
import no.fenrivex.realestate.keyinfo.KeyInfo
import no.fenrivex.realestate.keyinfo.SalesCost
import no.fenrivex.realestate.keyinfo.SizeDescription
import no.fenrivex.realestate.loancalculator.LoanCalculator
import no.fenrivex.realestate.location.AddressButton
import no.fenrivex.realestate.map.MapView
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.page.RealestateViewModel
import no.fenrivex.realestate.price.Price
import no.fenrivex.realestate.price.SharedCostsInclude
import no.fenrivex.realestate.prospectus.Prospectus
import no.fenrivex.realestate.title.Title
import no.fenrivex.realestate.usefulLinks.UsefulLinks
import no.fenrivex.realestate.viewings.Viewings
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.StatusRibbon
import no.fenrivex.users.UserProfileView
import theme.FinnTheme.dimensions

/**
 * Lays out the ad sections from model; modifier reaches only a few sections, as contentModifier
 * for Price and LoanCalculator and unchanged for NeighborhoodProfile, while the other sections
 * build from a fresh Modifier. onScrollPosition receives the content module's top y in root
 * coordinates.
 */
@Composable
fun RealestateContent(
    modifier: Modifier = Modifier,
    model: RealestateViewModel,
    onScrollPosition: (yPosition: Float) -> Unit
) {
    Column {
        // Caller modifier plus medium horizontal padding, shared by the price and loan calculator
        // sections.
        val contentModifier = modifier
            .padding(horizontal = dimensions.paddingMedium)
        // Copying into locals lets the null check smart-cast both values; AdActions needs both, so
        // if either is null the actions row is left out.
        val adId = model.adId
        val pulseVertical = model.pulseVertical
        if (adId != null && pulseVertical != null) {
            AdActions(
                Modifier
                    .padding(dimensions.paddingMedium)
                    .fillMaxWidth(),
                adId,
                pulseVertical
            )
        }
        // Breadcrumbs are drawn on every ad, with no null check on breadcrumbData.
        Breadcrumbs(
            Modifier
                .padding(horizontal = dimensions.paddingMedium)
                .padding(bottom = dimensions.paddingXSmall)
                .fillMaxWidth(),
            model.breadcrumbData
        )

        // A warning-style ribbon appears only when the model supplies disposed text.
        model.disposedText?.let { disposedText ->
            StatusRibbon(
                ribbon = Ribbon(disposedText, RibbonStyle.WARNING),
                modifier = Modifier.padding(horizontal = dimensions.paddingMedium)
            )
        }

        // run makes the title the receiver, so this passes it to Title.
        model.title?.run {
            Title(
                Modifier
                    .padding(horizontal = dimensions.paddingMedium)
                    .fillMaxWidth(),
                this
            )
        }

        // The bound method reference sends clicks to the same address model whose address is
        // shown.
        model.addressModel?.let { addressModel ->
            AddressButton(
                Modifier.padding(horizontal = dimensions.paddingSmall),
                addressModel.address,
                addressModel::addressButtonClicked
            )
        }

        // Price needs a price but takes sharedCost as it is, which may be null.
        model.price?.let {
            Price(contentModifier, it, model.sharedCost)
        }


        model.financeLinksModel?.run {
            FinanceLinks(
                Modifier
                    .padding(top = dimensions.paddingMedium)
                    .padding(horizontal = dimensions.paddingSmall)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                this
            )
        }

        // This divider is drawn on every ad, even when the sections around it are empty.
        FinnDivider(
            Modifier
                .padding(top = dimensions.paddingMedium)
                .padding(horizontal = dimensions.paddingMedium)
        )
        model.adId?.run {
            BlinkView(
                Modifier
                    .padding(top = dimensions.paddingMedium)
                    .fillMaxWidth(),
                this
            )
        }
        // The expanded flag comes from model.expansionState rather than local composition state,
        // and the toggle reference flips it there.
        val isKeyInfoExpanded = model.expansionState.isKeyInfoExpanded
        // stringResource is composable, so the labels are resolved here and passed to Expandable
        // as plain strings.
        val showMoreText = stringResource(R.string.show_more_details)
        val showLessText = stringResource(R.string.show_less_details)
        // Key info, sales cost, size description, shared costs and cadastre form one expandable
        // block, with 250 dp given as its maxHeight.
        Expandable(
            expanded = isKeyInfoExpanded,
            onToggleExpand = model.expansionState::toggleIsKeyInfoExpanded,
            modifier = Modifier.padding(top = dimensions.paddingMedium),
            maxHeight = 250.dp,
            showLessText = showLessText,
            showMoreText = showMoreText
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = dimensions.paddingMedium)
            ) {

                // The context is captured during composition because the click lambda runs later,
                // outside composable scope, where LocalContext cannot be read.
                val context = LocalContext.current
                model.keyInfoModel?.let {
                    KeyInfo(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        data = it,
                        isTablet = AppEnvironment.isTablet(),
                        click = { model.openNewPropertiesLink(context = context) }
                    )
                }

                // The chained safe calls skip this section when there is no price or the price has
                // no salesCostIncludesUnsafe text.
                model.price?.salesCostIncludesUnsafe?.let {
                    SalesCost(
                        modifier = Modifier
                            .padding(top = dimensions.paddingMedium)
                            .fillMaxWidth(),
                        salesCostText = it
                    )
                }



                model.sizeDescriptionHtml?.let {
                    SizeDescription(
                        modifier = Modifier
                            .padding(top = dimensions.paddingMedium)
                            .fillMaxWidth(),
                        text = it
                    )
                }


                // Skipped when sharedCost is null or it has no includes text.
                model.sharedCost?.includes?.let {
                    SharedCostsInclude(
                        modifier = Modifier
                            .padding(top = dimensions.paddingMedium)
                            .fillMaxWidth(),
                        sharedCostIncludesText = it
                    )
                }


                model.cadastreData?.let {
                    Cadastre(
                        modifier = Modifier
                            .padding(top = dimensions.paddingMedium)
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        data = it
                    )
                }

            }

        }

        // Unlike the other dividers, this one appears only together with the facilities it
        // separates.
        model.facilities?.let { innerFacilities ->
            FinnDivider(Modifier.padding(dimensions.paddingMedium))
            Facilities(
                Modifier
                    .padding(top = dimensions.paddingMedium)
                    .padding(horizontal = dimensions.paddingMedium)
                    .fillMaxWidth(),
                innerFacilities
            )
        }

        // The profile view needs both a private ad and an ad id; with no update block, AndroidView
        // runs the factory once on creation, so later changes to id or model do not reach the
        // view.
        if (model.isPrivateAd()) {
            model.adId?.let { id ->
                AndroidView(
                    factory = { context ->
                        createUserProfileView(id, model, context)
                    },
                    modifier = Modifier
                        .padding(top = dimensions.paddingMedium)
                        .fillMaxWidth()
                        .wrapContentHeight()
                )
            }
        }
        // Viewings are hidden on a disposed ad even when viewing data exists; this section uses
        // NMPTheme and WarpDimensions rather than the dimensions used elsewhere.
        if (model.isDisposed.not()) {
            model.viewings?.let { viewings ->
                NMPTheme {
                    Viewings(
                        Modifier
                            .padding(top = WarpDimensions.space2)
                            .padding(horizontal = WarpDimensions.space2)
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        viewings
                    )
                }
            }
        }
        model.biddingModel?.run {
            Bidding(
                Modifier
                    .padding(top = dimensions.paddingMedium)
                    .padding(horizontal = dimensions.paddingMedium)
                    .fillMaxWidth(),
                this
            )
        }

        // filterNotNull drops null entries, so PropertyInfo receives only present items; its
        // expanded flag is separate from the key-info flag.
        model.propertyInfo?.let { propertyInfo ->
            val isPropertyInfoExpanded = model.expansionState.isPropertyInfoExpanded
            PropertyInfo(
                expanded = isPropertyInfoExpanded,
                onToggleExpand = model.expansionState::toggleIsPropertyInfoExpanded,
                modifier = Modifier.padding(top = dimensions.paddingMedium),
                propertyInfos = propertyInfo.filterNotNull()
            )
        }

        // Drawn on every ad, like the divider after the finance links.
        FinnDivider(
            Modifier
                .padding(top = dimensions.paddingMedium)
                .padding(horizontal = dimensions.paddingMedium)
        )
        model.prospectusModel?.let {
            Prospectus(
                Modifier
                    .padding(top = dimensions.paddingMedium)
                    .padding(horizontal = dimensions.paddingMedium)
                    .fillMaxWidth(),
                it
            )
        }

        // A second context read at column scope serves the useful-link callback; the one above is
        // local to the expandable column.
        val context = LocalContext.current
        // Each clicked link is opened through the model with this context; the tracker helper is
        // passed so UsefulLinks can use it.
        model.usefulLinks?.let { usefulLinks ->
            UsefulLinks(
                Modifier
                    .padding(top = dimensions.paddingMedium)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                usefulLinks,
                { usefulLink ->
                    model.openExternalUrl(context, usefulLink)
                },
                model.pulseTrackerHelper
            )
        }

        model.mapModel?.let {
            MapView(
                Modifier
                    .fillMaxWidth()
                    .padding(top = dimensions.paddingMedium),
                it
            )
        }

        // Gets the caller's modifier with no added padding, and pulseVertical even when it is
        // null.
        model.neighbourhoodProfile?.let {
            NeighborhoodProfile(
                modifier,
                it,
                model.pulseVertical
            )
        }

        // Shares contentModifier with Price, so both use the same horizontal padding.
        model.loanCalculatorData?.run {
            LoanCalculator(
                contentModifier,
                this
            )
        }

        val position = Modifier
            .fillMaxWidth()
            .padding(dimensions.paddingMedium)
            .wrapContentHeight()

        // onGloballyPositioned runs after layout whenever the module's global position may have
        // changed, including while scrolling; if its top sits 1800 px below the root's top,
        // onScrollPosition receives 1800f.
        ContentModule(
            position.onGloballyPositioned {
                onScrollPosition(it.positionInRoot().y)
            }, model.contentData
        )

        model.companyProfileModel?.let {
            // Extended profile data wins over basic when both are present; if neither is set, no
            // company profile is drawn.
            when {
                it.extendedProfileData != null -> {
                    ExtendedProfileBottomLegacy(
                        modifier = Modifier.padding(dimensions.paddingMedium),
                        viewModel = it
                    )
                }
                it.basicProfileData != null -> BasicProfileView(
                    modifier = Modifier.padding(dimensions.paddingMedium),
                    viewModel = it
                )
            }
        }
    }
}

/**
 * Builds the private-ad profile view sized to full parent width and content height, then
 * initialises it with the ad id and model.
 */
private fun createUserProfileView(
    adId: Long,
    model: RealestateViewModel,
    context: Context
) = UserProfileView(context).apply {
    // Layout params are set before init, so the view already has its sizing when init runs.
    layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    init(adId, model)
}
