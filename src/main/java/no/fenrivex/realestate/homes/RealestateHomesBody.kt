/*
 * Renders the detail page of a home listing as one vertical Column of sections, top to bottom in
 * the order written here, with nearly every section shown only when its field on
 * RealestateViewModel is non-null. The view model is the only input. Its nullable fields pick the
 * sections, and its expansionState holds the open or closed state of the two expandable blocks.
 * Two remembered floats link the top banner and the content module near the bottom: each records
 * its own vertical offset when laid out, and the banner's callback turns those offsets into
 * arguments for the content data's scrollPage function. Only three dividers, the key-info
 * Expandable and the content module are rendered without a null check.
 */
package no.fenrivex.realestate.homes

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.companyprofile.ContentModule
import com.oblera.nmp.companyprofile.ContentModuleBanner
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottom
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTop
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
import no.fenrivex.users.UserProfileView
import theme.FinnTheme

@Suppress("ktlint:standard:function-naming")
@Composable
fun RealestateHomesBody(model: RealestateViewModel) {
    // Holds the vertical offset, in pixels, of the ContentModule near the end of the Column,
    // written by its onGloballyPositioned callback whenever layout reports a position. It starts
    // at 0f, so any reader before that module is positioned sees 0. As remembered state, the value
    // survives recomposition of this function.
    val contentSize = remember { mutableStateOf(0f) }
    // Holds the banner's vertical offset within its parent, set the same way from the banner's
    // onGloballyPositioned callback; it also starts at 0f.
    val bannerSize = remember { mutableStateOf(0f) }

    // Base modifier for full-width sections: top padding comes first, so the gap sits above the
    // section, then the width fills the Column and the height follows the content.
    val contentModifier = Modifier
        .padding(top = FinnTheme.dimensions.paddingLarge)
        .fillMaxWidth()
        .wrapContentHeight()

    // Horizontal padding is added after fillMaxWidth, so the section still claims the full width
    // but its content is inset on both sides; Price, LoanCalculator and the content module use
    // this.
    val contentWithMargin = contentModifier
        .padding(horizontal = FinnTheme.dimensions.paddingMedium)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The banner appears only when contentData and its contentModel are both present; the same
        // contentData is later passed to ContentModule even when it is null.
        model.contentData?.contentModel?.let {
            // onGloballyPositioned stores the banner's y offset each time layout reports it; the
            // trailing lambda passed to ContentModuleBanner is what calls scrollPage.
            ContentModuleBanner(
                modifier = Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { coordinates ->
                        bannerSize.value = coordinates.positionInParent().y
                    },
                contentModel = it,
            ) {
                // Both states are read when the lambda runs, so it uses the latest recorded
                // offsets: the banner's y, and the distance from the banner down to the content
                // module. Example: banner at y 120.6 and content module at y 2400.0 give
                // scrollPage(120, 2279), since toInt drops the fraction of 2279.4. If the content
                // module is not yet positioned, contentSize is still 0f and the second argument is
                // negative, here -120. Nothing is called when scrollPage is null.
                model.contentData?.scrollPage?.let { scrollPage ->
                    scrollPage(
                        bannerSize.value.toInt(),
                        (contentSize.value - bannerSize.value).toInt(),
                    )
                }
            }
        }
        // Gallery gets only bottom padding, so it runs edge to edge horizontally.
        model.galleryContract?.let { gallery ->
            Gallery(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = FinnTheme.dimensions.paddingMedium),
                contract = gallery,
            )
        }
        // companyProfileModel drives two pieces: ExtendedProfileTop here and ExtendedProfileBottom
        // at the end of the Column.
        model.companyProfileModel?.let { ExtendedProfileTop(model = it) }
        // AdActions needs both adId and pulseVertical, and is skipped if either is null, unlike
        // NeighborhoodProfile, which is passed pulseVertical as it stands.
        model.adId?.let { adId ->
            model.pulseVertical?.let { pulseVertical ->
                AdActions(
                    modifier = Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .padding(bottom = FinnTheme.dimensions.paddingMedium)
                        .fillMaxWidth(),
                    adId = adId,
                    pulseVertical = pulseVertical,
                )
            }
        }
        // Breadcrumbs sit directly above the status ribbon with only extra-small bottom padding.
        model.breadcrumbData?.let { breadcrumbs ->
            Breadcrumbs(
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .padding(bottom = FinnTheme.dimensions.paddingXSmall)
                    .fillMaxWidth(),
                list = breadcrumbs,
            )
        }
        // disposedText, when set, is shown as a status ribbon above the title.
        model.disposedText?.let {
            FinnStatusRibbon(
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium),
                statusRibbonText = it,
            )
        }
        model.title?.let { title ->
            Title(
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .fillMaxWidth(),
                title = title,
            )
        }
        // AddressButton uses the small horizontal padding instead of the medium padding its
        // neighbours use, and has no fillMaxWidth.
        model.addressModel?.let { address ->
            AddressButton(
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingSmall),
                address = address,
            )
        }
        // Price takes sharedCost as it stands, which can be null; only price itself is required
        // for this section.
        model.price?.let { price ->
            Price(
                modifier = contentWithMargin,
                price = price,
                cost = model.sharedCost,
            )
        }
        // FinanceLinks uses the medium-small side padding and its own top padding instead of
        // contentWithMargin.
        model.financeLinksModel?.let { ctas ->
            FinanceLinks(
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingMedium)
                    .padding(horizontal = FinnTheme.dimensions.paddingMediumSmall)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                financeLinks = ctas,
            )
        }

        // Padding on all sides spaces this divider from the header group above and the blocks
        // below.
        FinnDivider(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium),
        )
        // BlinkView receives adId converted with toLong(), as UserProfileView does further down.
        model.adId?.let { adId ->
            BlinkView(
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingMedium)
                    .fillMaxWidth(),
                adId = adId.toLong(),
            )
        }

        // Key facts are grouped in one Expandable given maxHeight 250.dp, with show-more and
        // show-less labels from string resources. Its expanded flag and toggle both come from
        // model.expansionState, so the state lives in the view model, not in this function's
        // remembered state.
        Expandable(
            expanded = model.expansionState.isKeyInfoExpanded,
            onToggleExpand = model.expansionState::toggleIsKeyInfoExpanded,
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
            maxHeight = 250.dp,
            showLessText = stringResource(R.string.show_less_details),
            showMoreText = stringResource(R.string.show_more_details),
        ) {
            // The inner Column applies the side padding once, so the children below only add top
            // padding.
            Column(
                modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // KeyInfo has no top padding, so it starts at the top of the expandable block.
                model.keyInfoModel?.let { keyInfo ->
                    KeyInfo(
                        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                        keyInfo = keyInfo,
                    )
                }
                // What the shared costs include comes from sharedCost, the same object Price
                // received.
                model.sharedCost?.includes?.let { sharedCostIncludes ->
                    SharedCostsInclude(
                        modifier = Modifier
                            .padding(top = FinnTheme.dimensions.paddingMedium)
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        sharedCostIncludesText = sharedCostIncludes,
                    )
                }
                // Shown only when price is set and its salesCostIncludesUnsafe field is non-null.
                model.price?.salesCostIncludesUnsafe?.let { salesCost ->
                    SalesCost(
                        modifier = Modifier
                            .padding(top = FinnTheme.dimensions.paddingMedium)
                            .fillMaxWidth(),
                        salesCostText = salesCost,
                    )
                }
                model.sizeDescriptionHtml?.let { sizeDescription ->
                    SizeDescription(
                        modifier = Modifier
                            .padding(top = FinnTheme.dimensions.paddingMedium)
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        text = sizeDescription,
                    )
                }

                // Cadastre is the last item in the expandable block; if every model in this block
                // is null, the Expandable still renders around an empty Column.
                model.cadastreData?.let { cadastreData ->
                    Cadastre(
                        modifier = Modifier
                            .padding(top = FinnTheme.dimensions.paddingMedium)
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        data = cadastreData,
                    )
                }
            }
        }
        // Divider between the expandable key facts and the facilities section.
        FinnDivider(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium),
        )
        model.facilities?.let { facilities ->
            Facilities(
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingMedium)
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .fillMaxWidth(),
                facilities = facilities,
            )
        }
        // The seller profile view is added only for private ads that also have an adId.
        if (model.isPrivateAd()) {
            // AndroidView's factory runs once, when the view is created, so adId and model are
            // captured then; no update lambda is given, so a later change to adId does not run
            // init again.
            model.adId?.let { adId ->
                AndroidView(
                    modifier =
                        Modifier
                            .padding(top = FinnTheme.dimensions.paddingMedium)
                            .fillMaxWidth()
                            .wrapContentHeight(),
                    factory = { context ->
                        UserProfileView(context).apply {
                            // MATCH_PARENT width and WRAP_CONTENT height match the fillMaxWidth
                            // and wrapContentHeight on the AndroidView modifier.
                            layoutParams =
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                )
                            // init receives the whole RealestateViewModel, not just one of its
                            // fields.
                            init(
                                adId = adId.toLong(),
                                viewModel = model,
                            )
                        }
                    },
                )
            }
        }
        model.viewings?.let { viewings ->
            Viewings(
                modifier =
                    Modifier
                        .padding(top = FinnTheme.dimensions.paddingMedium)
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                viewings = viewings,
            )
        }
        // Bidding receives biddingModel as its viewModel argument.
        model.biddingModel?.let { biddingModel ->
            Bidding(
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingMedium)
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .fillMaxWidth(),
                viewModel = biddingModel,
            )
        }
        // PropertyInfo gets its own expanded flag and toggle from expansionState, separate from
        // the key-info block's, so the two open and close independently.
        model.propertyInfo?.let {
            PropertyInfo(
                expanded = model.expansionState.isPropertyInfoExpanded,
                onToggleExpand = model.expansionState::toggleIsPropertyInfoExpanded,
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
                propertyInfos = it,
            )
        }
        // Divider before the prospectus, links, map and calculator sections.
        FinnDivider(
            modifier = Modifier
                .padding(FinnTheme.dimensions.paddingMedium),
        )

        model.prospectusModel?.let { prospectusModel ->
            Prospectus(
                modifier = Modifier
                    .padding(top = FinnTheme.dimensions.paddingMedium)
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .fillMaxWidth(),
                model = prospectusModel,
            )
        }
        // LocalContext is a composition local, so it is read here in composable scope; the
        // openExternalLink lambda below runs outside composition and uses this captured context
        // instead.
        val context = LocalContext.current
        // Each link tap is routed to model.openExternalUrl with that context; pulseTrackerHelper
        // is passed through from the model.
        model.usefulLinks?.let { usefulLinks ->
            UsefulLinks(
                modifier =
                    Modifier
                        .padding(top = FinnTheme.dimensions.paddingMedium)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                links = usefulLinks,
                openExternalLink = {
                    model.openExternalUrl(context = context, url = it)
                },
                pulseTrackerHelper = model.pulseTrackerHelper,
            )
        }

        // MapView fills the width with top padding only and no side inset.
        model.mapModel?.let { mapData ->
            MapView(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = FinnTheme.dimensions.paddingMedium),
                mapModel = mapData,
            )
        }

        // LoanCalculator shares contentWithMargin with Price and the content module.
        model.loanCalculatorData?.let { loanCalculatorData ->
            LoanCalculator(
                modifier = contentWithMargin,
                loanCalculatorData = loanCalculatorData,
            )
        }

        // NeighborhoodProfile uses contentModifier without the side inset. Next, ContentModule is
        // called with no null check, even when contentData is null. It adds onGloballyPositioned
        // to contentWithMargin and writes its y offset into contentSize, which feeds the banner's
        // scrollPage arguments.
        model.neighbourhoodProfile?.let {
            NeighborhoodProfile(
                modifier = contentModifier,
                neighbourhoodProfile = it,
                pulseVertical = model.pulseVertical,
            )
        }
        // Content module
        ContentModule(
            modifier =
                contentWithMargin
                    .onGloballyPositioned { coordinates ->
                        contentSize.value = coordinates.positionInParent().y
                    },
            model = model.contentData,
        )
        // Bottom half of the company profile, paired with ExtendedProfileTop near the top.
        model.companyProfileModel?.let { ExtendedProfileBottom(model = it) }
        // Metadata is the last section in the Column, with top padding only.
        model.metadataModel?.let {
            Metadata(
                modifier =
                    Modifier
                        .padding(top = FinnTheme.dimensions.paddingMedium),
                metadataModel = it,
            )
        }
    }
}
