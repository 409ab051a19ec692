/*
 * Builds the lower part of a recommerce ad page as one vertical stack. The stack holds the address
 * or legacy company profile, finance links, ad metadata and fraud links, breadcrumbs and shop
 * profile, buyer tips, suggestions and a bottom ad placement. ScreenBottomSection is the entry
 * point: it turns RecommerceViewModel methods into lambdas and method references, so every click
 * in the child composables goes back to the view model. Which blocks appear depends on the
 * RecommerceResult subtype and on RecommerceShopProfileBrandConfig.supportsShopProfile(). State
 * such as expanded buyer tips and the sticky button comes in through RecommerceObjectPageState
 * rather than being held here.
 */
package no.fenrivex.bap.composables.sections

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileBottomLegacy
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.foundation.advertising.presentation.AdvertisingView
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileResponse
import com.oblera.nmp.recommerce.shopprofile.util.RecommerceShopProfileBrandConfig
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfileViewModel
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.bap.R
import no.fenrivex.bap.composables.breadcrumbs.Breadcrumbs
import no.fenrivex.bap.composables.buyertips.BuyerTips
import no.fenrivex.bap.composables.buyertips.fromBuyersTipsToNumberedList
import no.fenrivex.bap.composables.finance.FinanceLinks
import no.fenrivex.bap.composables.metadata.Address
import no.fenrivex.bap.composables.metadata.FraudLinks
import no.fenrivex.bap.composables.metadata.MetadataTable
import no.fenrivex.bap.composables.metadata.Title
import no.fenrivex.bap.composables.profile.RecommerceShopProfileBottom
import no.fenrivex.bap.composables.shipit.stickybutton.stickyButtonAnimationModifier
import no.fenrivex.bap.model.NumberedListType
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.StickyCtaButton
import no.fenrivex.sharedbap.BuyersTips
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.nam2data.AdLocation
import no.fenrivex.nam2data.Meta
import no.fenrivex.suggestions.composables.suggestions.Suggestions

/**
 * Lays out the sections in a fixed top-to-bottom order, and that order is the order on screen. It
 * takes context only to pass it into the view-model calls that need it (report, finance tracking,
 * opening links, breadcrumbs).
 */
@Composable
fun ScreenBottomSection(
    context: Context,
    recommerceViewModel: RecommerceViewModel,
    screenState: RecommerceObjectPageState,
    adResult: RecommerceResult,
    onOpenMapClicked: (AdLocation, String) -> Unit
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        AddressAndExtendedShopProfile(
            adResult = adResult,
            getCompanyProfileViewModel = recommerceViewModel::getCompanyProfileViewModel,
            onOpenMapClicked = onOpenMapClicked,
        )

        // The report lambda reads the ad id from recommerceViewModel.bapScreenState, while the ad
        // placements further down read adResult.meta.adId, so the two ids come from different
        // sources.
        LinksAndInfo(
            recommerceViewModel = recommerceViewModel,
            stickyCtaButton = screenState.stickyCtaButton,
            adResult = adResult,
            onReportClicked = { recommerceViewModel.onReportClicked(context, recommerceViewModel.bapScreenState.adId) },
            onTrackFinanceLink = { recommerceViewModel.trackFinanceLink(adResult, it, context) },
            onEnableStickyButton = recommerceViewModel::onEnableStickyButton,
        )

        BreadcrumbsAndShopProfile(
            context = context,
            adResult = adResult,
            getRecommerceShopProfileViewModel = recommerceViewModel::getRecommerceShopProfileViewModel
        )

        BuyersTips(
            result = adResult,
            onLinkClicked = { recommerceViewModel.openLink(context, it) },
            onToggleExpandBuyerTips = recommerceViewModel::onToggleExpandBuyerTips,
            expandedBuyerTips = screenState.expandedBuyerTips,
        )

        // Only plain Recommerce results carry suggestionsData, so shop-profile ads and previews
        // get no suggestions block.
        if (adResult is RecommerceResult.Recommerce) {
            Suggestions(
                data = adResult.suggestionsData,
                onViewSuggestion = recommerceViewModel::onViewSuggestion,
                onAdClick = recommerceViewModel::onClickSuggestionAd,
                onExpandClick = recommerceViewModel::onExpandSuggestion,
            )
        }

        // The bottom ad slot is drawn only when the view model holds a bottom placement; with
        // null, the column simply ends after the suggestions.
        recommerceViewModel.advertisingBottomPlacement?.also { advertisingBottomPlacement ->
            AdvertisingView(
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space3,
                ),
                advertisingData = advertisingBottomPlacement,
                adsiteUserId = adResult.meta.adId,
            )
        }
    }
}

/**
 * The modifier parameter is applied only to the Title; the surrounding Column always starts from a
 * fresh Modifier with horizontal padding.
 */
@Composable
private fun AboutAdInfo(
    modifier: Modifier = Modifier,
    meta: Meta,
) {
    Column(
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Title(
            modifier = modifier.padding(top = WarpTheme.dimensions.space2),
            text = stringResource(id = R.string.bap_about_ad),
        )
        // Without a lastUpdated value only the "about ad" title is shown, because the metadata
        // table needs both the ad code and the formatted date.
        meta.lastUpdated?.let {
            MetadataTable(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                classifiedAdCode = meta.adId,
                lastUpdated = DateUtils.toDateAndTime(it),
            )
        }
    }
}


/**
 * Breadcrumbs are always drawn; the shop profile under them needs a shop-profile ad, brand support
 * for shop profiles and a non-null shopProfile.
 */
@Composable
fun BreadcrumbsAndShopProfile(
    context: Context,
    adResult: RecommerceResult,
    getRecommerceShopProfileViewModel: (RecommerceShopProfileResponse) -> RecommerceShopProfileViewModel,
) {
    Column(
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space1
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Breadcrumbs(context, adResult)

        // This check is the opposite of the one in InitExtendedShopProfile, so for a shop-profile
        // ad with a given supportsShopProfile() result only one of the two profile views can
        // render.
        if (adResult is RecommerceResult.RecommerceShopProfileAd &&
            RecommerceShopProfileBrandConfig.supportsShopProfile()
        ) {
            adResult.shopProfile?.also { shopProfile ->
                val recommerceShopProfileViewModel = getRecommerceShopProfileViewModel.invoke(shopProfile)
                // The experiment flag is copied from the ad result onto the view model on every
                // composition of this block, and always before the view model is handed to
                // RecommerceShopProfileBottom.
                recommerceShopProfileViewModel.useStickyCtaButtonExperiment = adResult.useStickyCtaButton
                RecommerceShopProfileBottom(recommerceShopProfileViewModel)
            }
        }
    }
}

@Composable
fun AddressAndExtendedShopProfile(
    adResult: RecommerceResult,
    onOpenMapClicked: (AdLocation, String) -> Unit,
    getCompanyProfileViewModel: (CompanyProfileModels) -> CompanyProfileViewModel
) {
    // For shop-profile ads the address block is replaced by the extended profile, so exactly one
    // of the two branches below runs.
    val isShopProfileAd = adResult is RecommerceResult.RecommerceShopProfileAd

    if (!isShopProfileAd) {
        Address(
            location = adResult.ad.location,
            onOpenMapClicked = { onOpenMapClicked(it, adResult.ad.title ?: "") },
        )
    }

    if (isShopProfileAd) {
        // The cast below cannot fail, because this branch runs only when isShopProfileAd is true.
        InitExtendedShopProfile(
            companyProfileViewModel = getCompanyProfileViewModel,
            ad = adResult as RecommerceResult.RecommerceShopProfileAd,
        )
    }
}

@Composable
fun LinksAndInfo(
    recommerceViewModel: RecommerceViewModel,
    stickyCtaButton: StickyCtaButton,
    adResult: RecommerceResult,
    onReportClicked: () -> Unit,
    onTrackFinanceLink: (String) -> Unit,
    onEnableStickyButton: (Boolean, Boolean) -> Unit,
) {

    // The finance model is rebuilt only when adResult changes, not on every recomposition; a null
    // model or null financeLinksData hides the finance links entirely.
    val financeLinksModel = remember(adResult) {
        recommerceViewModel.createFinanceLinksModel(adResult)
    }

    financeLinksModel?.financeLinksData?.apply {
        FinanceLinks(
            financeLinksData = this,
            onLinkClicked = onTrackFinanceLink
        )
    }

    // The ad metadata sits between the finance links and the middle ad placement.
    AboutAdInfo(meta = adResult.meta)

    // The middle ad placement uses top padding space2, while the bottom placement in
    // ScreenBottomSection uses space3.
    recommerceViewModel.advertisingMiddlePlacement?.also { advertisingMiddlePlacement ->
        AdvertisingView(
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
            ),
            advertisingData = advertisingMiddlePlacement,
            adsiteUserId = adResult.meta.adId,
        )
    }

    // Only plain Recommerce results with stickyButtonEnabled get the animation modifier. In every
    // other case FraudLinks gets a bare Modifier, so onEnableStickyButton is never called from
    // here.
    val fraudLinksModifier = if (adResult is RecommerceResult.Recommerce && adResult.stickyButtonEnabled) {
        Modifier.stickyButtonAnimationModifier(
            stickyCtaButton = stickyCtaButton,
            onStickyButtonVisibilityChanged = onEnableStickyButton,
        )
    } else {
        Modifier
    }
    FraudLinks(
        modifier = fraudLinksModifier,
        onReportClicked = onReportClicked,
    )
}


@Composable
private fun BuyersTips(
    result: RecommerceResult,
    onLinkClicked: (String) -> Unit,
    onToggleExpandBuyerTips: (NumberedListType?) -> Unit,
    expandedBuyerTips: Boolean,
) {
    // Each of the three handled result types has its own buyersTips property, so every branch
    // forwards the same callbacks with that type's tips.
    when (result) {
        is RecommerceResult.Recommerce -> {
            RecommerceBuyersTips(
                buyersTips = result.buyersTips,
                onLinkClicked = onLinkClicked,
                onToggleExpandBuyerTips = onToggleExpandBuyerTips,
                expandedBuyerTips = expandedBuyerTips,
            )
        }
        is RecommerceResult.RecommerceShopProfileAd -> {
            RecommerceBuyersTips(
                buyersTips = result.buyersTips,
                onLinkClicked = onLinkClicked,
                onToggleExpandBuyerTips = onToggleExpandBuyerTips,
                expandedBuyerTips = expandedBuyerTips,
            )
        }
        is RecommerceResult.RecommercePreview -> {
            RecommerceBuyersTips(
                buyersTips = result.buyersTips,
                onLinkClicked = onLinkClicked,
                onToggleExpandBuyerTips = onToggleExpandBuyerTips,
                expandedBuyerTips = expandedBuyerTips,
            )
        }
    }
}

@Composable
private fun RecommerceBuyersTips(
    buyersTips: BuyersTips?,
    onLinkClicked: (String) -> Unit,
    onToggleExpandBuyerTips: (NumberedListType?) -> Unit,
    expandedBuyerTips: Boolean,
) {
    // Null tips render nothing. The numbered-list conversion is remembered per tips value and can
    // itself return null, which also renders nothing.
    buyersTips?.let { tips ->
        remember(tips) {
            fromBuyersTipsToNumberedList(tips)
        }?.also { buyersTipsList ->
            BuyerTips(
                numberedList = buyersTipsList,
                modifier = Modifier
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space3,
                        bottom = WarpTheme.dimensions.space2,
                    )
                    .fillMaxWidth(),
                onLinkClicked = onLinkClicked,
                onToggleExpand = onToggleExpandBuyerTips,
                expanded = expandedBuyerTips,
            )
        }
    }
}

@Composable
private fun InitExtendedShopProfile(
    ad: RecommerceResult.RecommerceShopProfileAd,
    companyProfileViewModel: (CompanyProfileModels) -> CompanyProfileViewModel
) {
    val companyProfile = ad.companyProfile
    // The legacy extended profile is used only when the brand lacks the newer shop profile and the
    // ad has a company profile. The view model comes from the factory lambda passed down from
    // RecommerceViewModel.
    if (!RecommerceShopProfileBrandConfig.supportsShopProfile() && companyProfile != null) {
        ExtendedProfileBottomLegacy(
            Modifier.padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space2
            ),
            companyProfileViewModel(companyProfile)
        )
    }
}
