/*
 * Renders the middle part of a recommerce object page, picking a layout from the kind of ad result
 * and passing view-model actions down as plain lambdas. ScreenMiddleSection dispatches to a full
 * listing, a preview, or a shop or company profile ad. A full listing shows a ShipIt block when
 * the shipping sidebar has both opted-in and contact-seller data. Otherwise it shows a price, a
 * message button and an optional suggest-shipping block. Fraud info, description and profile
 * follow. Page state is read from RecommerceObjectPageState, and user actions flow back through
 * the callbacks rather than by changing that state here.
 */
package no.fenrivex.bap.composables.sections

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.oblera.nmp.profile.card.SignedOutProfileCard
import com.oblera.nmp.recommerce.shopprofile.util.RecommerceShopProfileBrandConfig
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.bap.composables.description.DescriptionSection
import no.fenrivex.bap.composables.fraud.FraudInfo
import no.fenrivex.bap.composables.profile.CompanyProfileAd
import no.fenrivex.bap.composables.profile.ProfileSection
import no.fenrivex.bap.composables.profile.RecommerceShopProfileAd
import no.fenrivex.bap.composables.shipit.stickybutton.stickyButtonVisibilityModifier
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.ShipItRequest
import no.fenrivex.bap.model.StickyCtaButton
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.transactiontorget.ContactSeller
import no.fenrivex.transactiontorget.NotOptedIn
import no.fenrivex.transactiontorget.OptedIn
import no.fenrivex.transactiontorget.SuggestShipping
import no.fenrivex.transactiontorget.SuggestShippingContext.SuggestionStatus
import no.fenrivex.transactiontorget.objectpage.ObjectPageSendMessageButton
import no.fenrivex.transactiontorget.objectpage.Price
import no.fenrivex.transactiontorget.objectpage.ShipIt
import no.fenrivex.transactiontorget.objectpage.SimplePrice
import no.fenrivex.transactiontorget.objectpage.SuggestShipping
import no.fenrivex.transactiontorget.objectpage.SuggestedShipping
import no.fenrivex.transactiontorget.objectpage.shipit.ShipItData
import no.fenrivex.transactiontorget.objectpage.shipit.ShippingRequest
import no.fenrivex.transactiontorget.objectpage.shipit.SuggestedShippingData

/**
 * Turns view-model members into lambdas so the private composables below never hold the view
 * model. openLink is wrapped to bind the Context, and the tracker is a bound reference to
 * pulseTrackerHelper as it is when this composes.
 */
@Suppress("LongMethod", "LongParameterList")
@Composable
internal fun ScreenMiddleSection(
    context: Context,
    screenState: RecommerceObjectPageState,
    recommerceViewModel: RecommerceViewModel,
    adResult: RecommerceResult,
    showProfile: (url: String) -> Unit,
    openContact: (Boolean) -> Unit,
    onMakeOfferButtonClicked: (Boolean, Boolean) -> Unit,
) {
    // Only the full Recommerce branch gets login, shipping, tracking, sticky-button and tooltip
    // callbacks. The preview branch receives just the contact callback and description toggling.
    when (adResult) {
        is RecommerceResult.Recommerce ->
            Recommerce(
                adResult,
                screenState,
                onMakeOfferButtonClicked,
                context,
                openContact,
                showProfile,
                { recommerceViewModel.navigateToLogin(it) },
                recommerceViewModel::onToggleExpandDescription,
                recommerceViewModel::suggestShipping,
                recommerceViewModel.pulseTrackerHelper::track,
                recommerceViewModel::onEnableStickyButton,
                recommerceViewModel::onShowProfileTooltip,
                { recommerceViewModel.openLink(context, it) },
            )
        is RecommerceResult.RecommercePreview ->
            RecommercePreview(
                screenState,
                openContact,
                adResult,
                recommerceViewModel::onToggleExpandDescription,
            )
        is RecommerceResult.RecommerceShopProfileAd -> {
            // The brand config chooses between two layouts for the same result. Both get the same
            // description-expanded state and a fraud-link handler bound to the current Context.
            if (RecommerceShopProfileBrandConfig.supportsShopProfile()) {
                RecommerceShopProfileAd(
                    result = adResult,
                    isDescriptionExpanded = screenState.isDescriptionExpanded,
                    onToggleExpandDescription = recommerceViewModel::onToggleExpandDescription,
                    getRecommerceShopProfileViewModel = recommerceViewModel::getRecommerceShopProfileViewModel,
                    onFraudLinkClicked = { link ->
                        recommerceViewModel.openLink(
                            context,
                            link,
                        )
                    },
                )
            } else {
                // Unlike the shop-profile path, this one takes the ad and company profile out of
                // the result separately.
                CompanyProfileAd(
                    adResult.ad,
                    adResult.companyProfile,
                    screenState.isDescriptionExpanded,
                    recommerceViewModel::onToggleExpandDescription,
                    recommerceViewModel::getCompanyProfileViewModel,
                    onFraudLinkClicked = { link ->
                        recommerceViewModel.openLink(
                            context,
                            link,
                        )
                    },
                )
            }
        }
    }
}

/**
 * Builds SuggestedShippingData and shows either the already-suggested notice or the
 * suggest-shipping action, followed by a divider.
 */
@Composable
private fun SuggestShippingContainer(
    state: RecommerceObjectPageState,
    context: Context,
    adId: String,
    loggedIn: Boolean,
    navigateToLogin: (Context) -> Unit,
    onSuggestShipping: () -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit,
    shipping: SuggestShipping,
    status: SuggestionStatus,
) {
    // The data is rebuilt whenever the login state, status, shipping, adId or preview flag
    // changes.
    val data =
        remember(loggedIn, status, shipping, adId, state.isPreview) {
            SuggestedShippingData(
                suggestShipping = shipping,
                suggestionStatus = status,
                isLoggedIn = loggedIn,
                isPreview = state.isPreview,
                isMyOwnAd = false,
                adId = adId,
            )
        }
    // The divider sits inside this column, so it is drawn even when the status matches neither
    // shipping branch.
    Column(
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // SHIPPING_ALREADY_SUGGESTED shows only the suggested shipping with tracking.
        // SUGGEST_SHIPPING_AVAILABLE also needs login and request handling. Any other status draws
        // nothing above the divider.
        when (data.suggestionStatus) {
            SuggestionStatus.SHIPPING_ALREADY_SUGGESTED -> {
                SuggestedShipping(
                    shipping = data.suggestShipping,
                    adId = data.adId,
                    onTrackingEvent = onTrackingEvent,
                )
            }
            SuggestionStatus.SUGGEST_SHIPPING_AVAILABLE -> {
                // The when is used as an expression without else, so NoRequest and Requested must
                // cover every ShipItRequest. Only the requestFailed flag is carried into the
                // component's ShippingRequest.
                val shipItRequest =
                    when (val it = state.shipItRequest) {
                        ShipItRequest.NoRequest -> ShippingRequest.NoRequest
                        is ShipItRequest.Requested -> ShippingRequest.Requested(it.requestFailed)
                    }
                // navigateToLogin is bound to the Context here, so the component gets a
                // no-argument callback.
                SuggestShipping(
                    data,
                    navigateToLogin = { navigateToLogin(context) },
                    onSuggestShipping = onSuggestShipping,
                    onTrackingEvent = onTrackingEvent,
                    request = shipItRequest,
                )
            }
            else -> {}
        }
        // Spacing is asymmetric, wider above than below, and uses the theme's default border
        // colour and thinnest border width.
        HorizontalDivider(
            modifier =
                Modifier.padding(
                    top = WarpTheme.dimensions.space4,
                    bottom = WarpTheme.dimensions.space2,
                ),
            thickness = WarpTheme.dimensions.borderWidth1,
            color = WarpTheme.colors.border.default,
        )
    }
}

/**
 * Draws the shipping block first, then fraud info, description and profile, in that order in the
 * surrounding layout. The contact-seller value read here is reused for the profile section
 * whichever shipping branch is taken.
 */
@Composable
private fun Recommerce(
    recommerce: RecommerceResult.Recommerce,
    state: RecommerceObjectPageState,
    onMakeOfferButtonClicked: (typeId: Boolean, isPayerSingleVendor: Boolean) -> Unit,
    context: Context,
    openContact: (Boolean) -> Unit,
    showProfile: (url: String) -> Unit,
    navigateToLogin: (Context) -> Unit,
    onToggleExpandDescription: () -> Unit,
    onSuggestShipping: () -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit,
    onEnableStickyButton: (Boolean, Boolean) -> Unit,
    onShowTooltip: (Boolean) -> Unit,
    openLink: (url: String) -> Unit,
) {
    // A null anywhere in the chain gives null, so a listing with no shipping data ends up in the
    // non-ShipIt branch.
    val optedIn = recommerce.shipping?.sections?.sidebar?.optedIn
    val contactSeller = recommerce.shipping?.sections?.sidebar?.contactSeller
    // Both values are required. For example, optedIn present but contactSeller null still falls
    // through to NonShipItContainer.
    if (optedIn != null && contactSeller != null) {
        ShipItContainer(
            recommerce,
            optedIn,
            contactSeller,
            onMakeOfferButtonClicked,
            onTrackingEvent,
            onEnableStickyButton,
            state.stickyCtaButton,
        )
    } else {
        NonShipItContainer(
            state,
            recommerce,
            context,
            navigateToLogin,
            onSuggestShipping,
            onTrackingEvent,
            openContact,
        )
    }

    // Fraud info appears only when the ad has a title. Its link clicks go to openLink, which
    // ScreenMiddleSection binds to the Context.
    recommerce.ad.title?.let { FraudInfo(adTitle = it, onLinkClicked = openLink) }
    DescriptionSection(
        ad = recommerce.ad,
        shouldExpand = state.isDescriptionExpanded,
        onToggleExpandDescription = onToggleExpandDescription,
    )
    // seller can be null here when the ShipIt branch was not taken. messageFlag is the own-ad
    // flag, not a message state.
    ProfileSection(
        context = context,
        adResult = recommerce,
        navigateToLogin = navigateToLogin,
        onMessageClicked = openContact,
        seller = contactSeller,
        showProfile = showProfile,
        messageFlag = recommerce.isMyOwnAd,
        showTooltip = state.showTooltip,
        onShowTooltip = onShowTooltip,
    )
}

/**
 * Shows a reduced page for previews: optional price, a message button, the description and a
 * signed-out profile card with empty content.
 */
@Composable
private fun RecommercePreview(
    state: RecommerceObjectPageState,
    openContact: (Boolean) -> Unit,
    preview: RecommerceResult.RecommercePreview,
    onToggleExpandDescription: () -> Unit,
) {
    // The price is converted with toLong before display. A null price simply omits the price row.
    preview.ad.price?.let { SimplePrice(price = it.toLong()) }
    // contactFlag is true here, while the non-ShipIt listing passes false.
    ObjectPageSendMessageButton(openContact = openContact, contactFlag = true)
    DescriptionSection(
        ad = preview.ad,
        shouldExpand = state.isDescriptionExpanded,
        onToggleExpandDescription = onToggleExpandDescription,
    )
    // Padding is set on start, top and end only, so the card has no extra bottom space.
    SignedOutProfileCard(
        PaddingValues(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
        ),
    ) {
    }
}

/**
 * Wraps the opted-in shipping and contact-seller data into ShipItData, with trade-price payment
 * info always off, and forwards offer clicks and tracking.
 */
@Composable
private fun ShipItContainer(
    recommerce: RecommerceResult.Recommerce,
    optedIn: OptedIn,
    contactSeller: ContactSeller,
    onMakeOfferButtonClicked: (typeId: Boolean, isPayerSingleVendor: Boolean) -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit,
    onEnableStickyButton: (Boolean, Boolean) -> Unit,
    stickyCtaButton: StickyCtaButton,
) {
    // This is rebuilt on every recomposition, unlike the remembered data in
    // SuggestShippingContainer. adId is passed as is, without the toString used on the
    // suggest-shipping path.
    val data =
        ShipItData(
            optedIn = optedIn,
            contactSeller = contactSeller,
            adId = recommerce.meta.adId,
            isMyOwnAd = recommerce.isMyOwnAd,
            showTradePricePaymentInfo = false,
        )
    ShipIt(
        modifier =
            if (recommerce.stickyButtonEnabled) {
                // When stickyButtonEnabled is false, the plain Modifier is used, so
                // onEnableStickyButton is never wired from this block.
                Modifier.stickyButtonVisibilityModifier(
                    stickyCtaButton = stickyCtaButton,
                    onEnableStickyButton = onEnableStickyButton,
                )
            } else {
                Modifier
            },
        shipItData = data,
        performTracking = onTrackingEvent,
        onMakeOfferButtonClicked = onMakeOfferButtonClicked,
    )
}

/**
 * Fallback for listings without full ShipIt data: price, a message button for other people's ads,
 * and suggest shipping when the data allows it.
 */
@Composable
private fun NonShipItContainer(
    state: RecommerceObjectPageState,
    recommerce: RecommerceResult.Recommerce,
    context: Context,
    navigateToLogin: (Context) -> Unit,
    onSuggestShipping: () -> Unit,
    onTrackingEvent: (PulseEvent) -> Unit,
    openContact: (Boolean) -> Unit,
) {
    val price = recommerce.ad.price
    val notOptedIn = recommerce.shipping?.sections?.sidebar?.notOptedIn
    Prices(price, notOptedIn)
    // The message button is hidden on the user's own ad.
    if (recommerce.isMyOwnAd.not()) {
        ObjectPageSendMessageButton(openContact = openContact, contactFlag = false)
    }
    val suggestShipping = recommerce.shipping?.sections?.sidebar?.suggestShipping
    // Suggest shipping needs both the sidebar section and the status from the shipping context. If
    // either is null, nothing is drawn and no divider appears.
    if (suggestShipping != null) {
        val suggestionStatus = recommerce.shipping?.context?.suggestionStatus
        if (suggestionStatus != null) {
            // adId is turned into a String because the container and its remember key take a
            // String.
            SuggestShippingContainer(
                state = state,
                context = context,
                adId = recommerce.meta.adId.toString(),
                loggedIn = state.isLoggedIn,
                navigateToLogin = navigateToLogin,
                onSuggestShipping = onSuggestShipping,
                onTrackingEvent = onTrackingEvent,
                shipping = suggestShipping,
                status = suggestionStatus,
            )
        }
    }
}

/**
 * Chooses one price view. Shipping price data wins over the bare price.
 */
@Composable
private fun Prices(
    price: Long?,
    notOptedIn: NotOptedIn?,
) {
    // For example, with price 500 and notOptedIn present, Price(notOptedIn) is shown and 500 is
    // ignored. With both null, nothing is drawn.
    if (notOptedIn != null) {
        Price(
            notOptedIn,
            modifier =
                Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space1,
                    end = WarpTheme.dimensions.space2,
                ),
        )
    } else if (price != null) {
        // The bare price gets only top padding, while the shipping price is also padded at start
        // and end.
        SimplePrice(
            Modifier.padding(top = WarpTheme.dimensions.space1),
            price = price,
        )
    }
}
