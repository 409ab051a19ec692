/*
 * Composables that lay out the seller and profile part of a recommerce ad page. ProfileSection
 * draws ProfileWithTooltip, which wraps ProfileAnchor in a TooltipContainer and, for private
 * users, measures whether the profile card is fully on screen; it then draws an optional message
 * box. The visibility result goes up through onShowTooltip, and the caller's decision comes back
 * down as showTooltip. RecommerceShopProfileAd and CompanyProfileAd draw the price, fraud info,
 * call-to-action buttons and description for shop and company ads, getting their view models from
 * factories the caller passes in.
 */
package no.fenrivex.bap.composables.profile

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.oblera.nmp.TooltipContainer
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.basicprofile.BasicProfileView
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTopLegacy
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.profile.card.ProfileCard
import com.oblera.nmp.profile.card.ProfileCardEvent
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileResponse
import com.oblera.nmp.recommerce.shopprofile.ui.MainCtaButton
import com.oblera.nmp.recommerce.shopprofile.ui.RecommerceShopProfileView
import com.oblera.nmp.recommerce.shopprofile.ui.SecondaryCtaButton
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfileViewModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.R
import no.fenrivex.bap.composables.description.DescriptionSection
import no.fenrivex.bap.composables.fraud.FraudInfo
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.UserVisibility
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.nam2data.Meta
import no.fenrivex.nam2data.RecommerceAd
import no.fenrivex.transactiontorget.ContactSeller
import no.fenrivex.transactiontorget.objectpage.SimplePrice
import no.fenrivex.transactiontorget.objectpage.shipit.ShipItSendMessageBox
import org.koin.mp.KoinPlatformTools

/**
 * Draws the ad's profile card inside NMPTheme and turns the card's events into the caller's
 * showProfile and navigateToLogin callbacks.
 */
@Composable
fun ProfileAnchor(
    modifier: Modifier = Modifier,
    context: Context,
    meta: Meta,
    showProfile: (String) -> Unit,
    navigateToLogin: (Context) -> Unit
) {
    // Uses the ViewModelStoreOwner from the Koin scope tied to this context; when getKoinScope()
    // returns null, it falls back to the owner in Koin's root scope.
    val vmOwner: ViewModelStoreOwner = context.getKoinScope()?.get<ViewModelStoreOwner>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ViewModelStoreOwner>()

    // Providing this owner means any view model that ProfileCard resolves through
    // LocalViewModelStoreOwner is stored in the Koin-supplied owner instead of the composition's
    // default one.
    CompositionLocalProvider(
        LocalViewModelStoreOwner provides vmOwner
    ) {
        NMPTheme {
            Box(modifier = modifier) {
                // Padding is set only on the start, top and end, so the card has no bottom inset.
                // The numeric ad id is passed as a string.
                ProfileCard(
                    values = PaddingValues(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space2
                    ),
                    adId = meta.adId.toString(),
                    onProfileEvent = { profileCardEvent ->
                        when (profileCardEvent) {
                            is ProfileCardEvent.OpenProfile -> showProfile(profileCardEvent.userId)
                            // LoginClicked is a singleton event, so it is matched by equality, not
                            // by type. It passes on the context this composable was given.
                            ProfileCardEvent.LoginClicked -> navigateToLogin(context)
                        }
                    }
                )
            }
        }
    }
}

/**
 * Draws the profile with its tooltip logic first, then, below it, a message box when a seller
 * contact is available.
 */
@Composable
fun ProfileSection(
    context: Context,
    adResult: RecommerceResult.Recommerce,
    navigateToLogin: (Context) -> Unit,
    onMessageClicked: (Boolean) -> Unit,
    seller: ContactSeller?,
    showProfile: (String) -> Unit,
    messageFlag: Boolean,
    showTooltip: Boolean,
    onShowTooltip: (Boolean) -> Unit,
) {
    val meta = adResult.meta
    val userVisibility = adResult.userVisibility

    ProfileWithTooltip(
        context,
        meta,
        userVisibility,
        navigateToLogin,
        showProfile,
        showTooltip,
        onShowTooltip
    )

    if (seller != null)
        // The message box is shown only for a non-null seller. A null action text becomes an empty
        // string. The click lambda is remembered with both the callback and messageFlag as keys,
        // so it is rebuilt only when one of them changes and always passes the current flag.
        ShipItSendMessageBox(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2
                ),
            contactSellerText = seller.text,
            actionText = seller.actions.action.text ?: "",
            onMessageClicked = remember(onMessageClicked, messageFlag) { { onMessageClicked(messageFlag) } }
        )
}


/**
 * Draws in this order: price, fraud info, the shop's CTA buttons, then the description. Each of
 * the first three is skipped when its data is null.
 */
@Composable
fun RecommerceShopProfileAd(
    result: RecommerceResult.RecommerceShopProfileAd,
    isDescriptionExpanded: Boolean,
    onToggleExpandDescription: () -> Unit,
    getRecommerceShopProfileViewModel: (RecommerceShopProfileResponse) -> RecommerceShopProfileViewModel,
    onFraudLinkClicked: (String) -> Unit
) {
    result.ad.price?.let {
        // Marked forSale = false here, while CompanyProfileAd passes true for the same price
        // display.
        SimplePrice(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            forSale = false,
            price = it.toLong()
        )
    }

    result.ad.title?.let {
        FraudInfo(adTitle = it, onLinkClicked = onFraudLinkClicked)
    }

    result.shopProfile?.let { shopProfile ->
        getRecommerceShopProfileViewModel(shopProfile).apply {
            // The experiment flag is set on the view model before MainCtaButtons is composed, so
            // the buttons read the current value. The factory is called again on each
            // recomposition of this block.
            useStickyCtaButtonExperiment =
                result.useStickyCtaButton

            MainCtaButtons(recommerceShopProfileViewModel = this)
        }
    }

    DescriptionSection(
        ad = result.ad,
        shouldExpand = isDescriptionExpanded,
        onToggleExpandDescription = onToggleExpandDescription
    )
}

/**
 * Both buttons share one view model. The secondary button has no top padding, so it sits directly
 * under the main button's space1 bottom gap.
 */
@Composable
private fun MainCtaButtons(recommerceShopProfileViewModel: RecommerceShopProfileViewModel) {
    MainCtaButton(
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space1
            )
            .fillMaxWidth(),
        viewModel = recommerceShopProfileViewModel
    )

    SecondaryCtaButton(
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space1
            )
            .fillMaxWidth(),
        viewModel = recommerceShopProfileViewModel
    )
}


/**
 * Wraps ProfileAnchor in a tooltip container and reports whether a private user's profile card is
 * fully visible.
 */
@Composable
fun ProfileWithTooltip(
    context: Context,
    meta: Meta,
    userVisibility: UserVisibility?,
    navigateToLogin: (Context) -> Unit,
    showProfile: (String) -> Unit,
    showTooltip: Boolean,
    onShowTooltip: (Boolean) -> Unit,
) {
    // Kept per composition and starts at false, so the tooltip is not requested before the first
    // measurement.
    var profileFullyVisible by remember { mutableStateOf(false) }

    // The effect restarts whenever the value changes. onShowTooltip therefore gets false once on
    // entry, then each flip, for example true when the card scrolls fully into view and false when
    // part of it leaves.
    LaunchedEffect(profileFullyVisible) {
        onShowTooltip(profileFullyVisible)
    }

    // For users whose visibility is not Private, the measuring modifier is replaced by a plain
    // Modifier. profileFullyVisible then stays false, and onShowTooltip only ever receives false.
    // Clicking the tooltip does nothing.
    TooltipContainer(
        modifier = Modifier.fillMaxWidth(),
        showTooltip = showTooltip,
        anchor = { modifier ->
            // The profile counts as fully visible when its whole rendered height lies inside the window
            val calculateVisible = Modifier.onGloballyPositioned {
                // boundsInWindow is clipped to the window, so a card 120px tall with only 80px on
                // screen gives 80 ≠ 120, which means not visible. A fully shown card gives 120 =
                // 120, which means visible.
                val visibleHeight = it.boundsInWindow().height
                val renderedHeight = it.size.height.toFloat()
                // The zero-height check stops a card that has not been laid out yet (0 == 0) from
                // counting as visible.
                profileFullyVisible = renderedHeight != 0f && visibleHeight == renderedHeight
            }.takeIf { userVisibility is UserVisibility.Private } ?: Modifier

            ProfileAnchor(
                modifier = modifier.then(calculateVisible),
                context = context,
                meta = meta,
                showProfile = showProfile,
                navigateToLogin = navigateToLogin
            )
        },
        tooltip = { Tooltip() },
        onClick = {}
    )
}

/**
 * Tooltip body: the bap_tooltip string in strong body style with space2 padding.
 */
@Composable
private fun Tooltip() {
    WarpText(
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        text = stringResource(R.string.bap_tooltip),
        color = WarpTheme.colors.text.default,
        style = WarpTextStyle.BodyStrong,
    )
}


/**
 * Passes the given view model straight to RecommerceShopProfileView, with no layout of its own.
 */
@Composable
fun RecommerceShopProfileBottom(
    viewModel: RecommerceShopProfileViewModel,
) {
    RecommerceShopProfileView(
        viewModel = viewModel
    )
}

/**
 * An extended profile takes precedence over a basic one. The extended branch draws price, the
 * legacy top section, fraud info and the description. The basic branch draws only the basic
 * profile and fraud info. When the model is null or has neither profile, nothing is drawn.
 */
@Composable
fun CompanyProfileAd(
    ad: RecommerceAd,
    companyProfileModel: CompanyProfileModels?,
    isDescriptionExpanded: Boolean,
    onToggleExpandDescription: () -> Unit,
    getCompanyProfileViewModel: (CompanyProfileModels) -> CompanyProfileViewModel,
    onFraudLinkClicked: (String) -> Unit
) {
    if (companyProfileModel?.extendedProfileModel != null) {
        ad.price?.let {
            SimplePrice(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                forSale = true,
                price = it.toLong()
            )
        }
        // The factory is called with the full CompanyProfileModels on each composition of this
        // branch. The basic branch below does the same.
        ExtendedProfileTopLegacy(
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            viewModel = getCompanyProfileViewModel(companyProfileModel)
        )

        ad.title?.let {
            FraudInfo(
                adTitle = it,
                onLinkClicked = onFraudLinkClicked
            )
        }

        DescriptionSection(
            ad = ad,
            shouldExpand = isDescriptionExpanded,
            onToggleExpandDescription = onToggleExpandDescription
        )
    } else if (companyProfileModel?.basicProfileModel != null) {
        BasicProfileView(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
            viewModel = getCompanyProfileViewModel(companyProfileModel)
        )

        ad.title?.let {
            FraudInfo(
                adTitle = it,
                onLinkClicked = onFraudLinkClicked
            )
        }
    }
}
