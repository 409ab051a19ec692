/*
 * Renders a seller profile card in Jetpack Compose from the state of a per-ad view model. The
 * stateful ProfileCard gets a ProfileCardViewModel for the ad through Koin, collects its state and
 * passes each value to the state-based ProfileCard. That overload sends Visible data to the
 * detailed card, Hidden and Anonymous data to AnonymizedProfileCard, and SignedOut and Error to
 * their own small cards. Every layout is wrapped in ProfileOutline, and both profile layouts draw
 * their detail lines through ProfileContent. The extension functions at the end turn raw dates,
 * ratings and review counts into display strings before any layout receives them.
 */
package com.oblera.nmp.profile.card

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import java.util.Date
import no.fenrivex.android.profile.ProfileTracking
import no.fenrivex.android.profile.R
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.dna.R as DnaR
import no.fenrivex.trust.R as TrustR
import no.fenrivex.trustcomponent.R as TrustComponentR
import no.fenrivex.trustcomponent.component.koin.resourceProviderOf
import no.fenrivex.trustcomponent.utils.FormatUtils
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import theme.FinnTheme

/**
 * Stateful entry point that owns the view model. Login and open-profile actions go up to the
 * caller as ProfileCardEvent values, while reload and tracking are handled here. The optional
 * content slot is passed down unchanged and drawn below the profile row.
 */
@Composable
fun ProfileCard(
    values: PaddingValues = PaddingValues(),
    adId: String,
    onProfileEvent: (ProfileCardEvent) -> Unit,
    content: (@Composable BoxScope.() -> Unit)? = null
) {
    // The adId is used both as the store key and as the constructor parameter. Without the key,
    // cards for different ads under the same owner would get one shared instance and show the
    // first ad's profile.
    val viewModel: ProfileCardViewModel = koinViewModel(key = adId, parameters = { parametersOf(adId) })
    // Collecting the flow as Compose state makes this composable recompose on every new state
    // value, which rebuilds the card below for that value.
    val state by viewModel.state.collectAsState()
    val pulseTrackerHelper: PulseTrackerHelper = get()
    state
        .map {
            // The effect is keyed on the ad and the state value, so it restarts only when one of
            // them changes. The hidden-profile view event is therefore sent once per change, not
            // on every recomposition.
            LaunchedEffect(key1 = adId, key2 = it) {
                if (it is ProfileCardState.Hidden) {
                    pulseTrackerHelper.track(ProfileTracking.trackViewHiddenProfile(adId))
                }
            }
            ProfileCard(
                state =  it,
                values =  values,
                onLoginClicked = {
                    onProfileEvent(ProfileCardEvent.LoginClicked)
                },
                onOpenProfile = {
                    onProfileEvent(ProfileCardEvent.OpenProfile(it))
                },
                onReload = { viewModel.loadProfile() },
                onTrackHiddenInfoClicked = {
                    pulseTrackerHelper.track(ProfileTracking.trackClickShowHiddenInfo(adId))
                },
                content = content
            )
        }
}

/**
 * Takes no view model and depends only on its arguments. It picks a layout from the state variant
 * and formats the raw values first, so the layouts receive display strings or null.
 */
@Composable
fun ProfileCard(
    state: ProfileCardState,
    values: PaddingValues = PaddingValues(),
    onLoginClicked: () -> Unit,
    onOpenProfile: (String) -> Unit,
    onReload: () -> Unit,
    onTrackHiddenInfoClicked: () -> Unit,
    content: (@Composable BoxScope.() -> Unit)? = null
) {

    // Provides the localized resources that the rating and review-count formatters below need.
    val resourceProvider = resourceProviderOf(LocalContext.current)
    when (state) {
        is ProfileCardState.Visible -> {
            ProfileCard(
                name = state.displayName,
                avatarUrl = state.avatarUrl,
                verified = state.verified,
                memberSince = state.memberSince?.formatMemberSince(),
                rating = state.rating.formatRating(resourceProvider),
                reviews = state.numberOfReviews.formatNumberOfReviews(resourceProvider),
                onOpenProfile = state.userSdrn?.let { { onOpenProfile(it) } },
                values = values,
                content = content
            )
        }

        is ProfileCardState.Hidden -> {
            // With anonymous false the card shows the eye toggle, and the tracking callback fires
            // when the hidden info is revealed.
            AnonymizedProfileCard(
                anonymous = false,
                verified = state.verified,
                memberSince = state.memberSince?.formatMemberSince(),
                rating = state.rating.formatRating(resourceProvider),
                reviews = state.numberOfReviews.formatNumberOfReviews(resourceProvider),
                onTrackHiddenInfoClicked = onTrackHiddenInfoClicked,
                values = values,
                content = content
            )
        }

        is ProfileCardState.Anonymous -> {
            // With anonymous true the eye toggle is not drawn, so no tracking callback is passed
            // and the parameter keeps its null default.
            AnonymizedProfileCard(
                anonymous = true,
                verified = state.verified,
                memberSince = state.memberSince?.formatMemberSince(),
                rating = state.rating.formatRating(resourceProvider),
                reviews = state.numberOfReviews.formatNumberOfReviews(resourceProvider),
                values = values,
                content = content
            )
        }

        is ProfileCardState.SignedOut -> {
            SignedOutProfileCard(
                values = values,
                onLoginClicked = onLoginClicked
            )
        }

        is ProfileCardState.Error -> {
            ErrorProfileCard(
                values = values,
                onReload = onReload
            )
        }
    }
}

/**
 * Detailed card layout. Every parameter has a default, so it can render with no data at all: a
 * missing name shows the anonymous-user string, and a missing avatar shows the placeholder image.
 */
@Composable
fun ProfileCard(
    name: String? = null,
    avatarUrl: String? = null,
    verified: Boolean = false,
    memberSince: String? = null,
    rating: String? = null,
    reviews: String? = null,
    onOpenProfile: (() -> Unit)? = null,
    values: PaddingValues = PaddingValues(),
    content: (@Composable BoxScope.() -> Unit)? = null
) {
    // Base container
    ProfileOutline(
        modifier = if (onOpenProfile != null) Modifier.clickable(onClick = onOpenProfile) else Modifier,
        values = values,
    ) {
        Row(
            verticalAlignment = Alignment.Top,
        ) {
            val size = dimensionResource(id = R.dimen.profile_card_avatar_size)
            val density = LocalDensity.current
            // The avatar size in pixels sets the size Glide decodes to. For example, a 48dp
            // dimension at density 2.0 gives override(96, 96), so the bitmap is not decoded larger
            // than it is drawn. toInt() drops any fractional pixel.
            val px = with(density) { size.toPx().toInt() }
            // Avatar
            if (avatarUrl != null) {
                // The placeholder drawable is shown while the image loads and also when loading
                // fails. The image is clipped to a circle, unlike the placeholder-only branch
                // below.
                GlideImage(
                    imageModel = avatarUrl,
                    requestOptions = { RequestOptions().override(px, px) },
                    contentScale = ContentScale.Crop,
                    error = painterResource(id = DnaR.drawable.profile_avatar_placeholder),
                    placeHolder = painterResource(id = DnaR.drawable.profile_avatar_placeholder),
                    modifier = Modifier
                        .size(size)
                        .clip(CircleShape),
                    contentDescription = stringResource(id = TrustComponentR.string.content_description_profileimage),
                )
            } else {
                Image(
                    painter = painterResource(id = DnaR.drawable.profile_avatar_placeholder),
                    modifier = Modifier.size(size),
                    contentDescription = stringResource(id = TrustComponentR.string.content_description_profileimage),
                )
            }
            Column(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Uses the link colour only when a click handler exists, so the colour tells the
                // user whether the card opens the profile.
                val textColor =
                    if (onOpenProfile != null) WarpTheme.colors.text.link else WarpTheme.colors.text.default
                // User name
                WarpText(
                    text = if (name != null) name else stringResource(id = TrustR.string.trust_anonymous_user),
                    color = textColor,
                    style = WarpTextStyle.BodyStrong,
                )
                // The linked flag passes the same clickability down, so the review count takes the
                // same colour as the name.
                ProfileContent(verified, memberSince, rating, reviews, linked = onOpenProfile != null)
            }
        }
        // The optional slot is placed under the avatar row with space2 above it and aligned to the
        // top start. Without content, nothing is added.
        if(content != null) {
            Box(modifier =
                Modifier.padding(top = WarpTheme.dimensions.space2),
                contentAlignment = Alignment.TopStart){
                content()
            }
        }
    }
}

/**
 * Draws each detail line only when its data is present, so empty values leave no gap. The rating
 * and reviews row needs both strings, so a rating without a review count shows neither. The linked
 * parameter defaults to true, which means the link colour is used unless a caller passes false.
 */
@Composable
fun ProfileContent(verified: Boolean, memberSince: String?, rating: String?, reviews: String?, linked: Boolean = true){
    // Verification row
    if (verified) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Shield
            Image(
                modifier = Modifier.padding(
                    end = WarpTheme.dimensions.space05
                ),
                painter = painterResource(id = TrustR.drawable.ic_verification_shield),
                contentDescription = null,
            )
            // Verified label
            WarpText(
                text = stringResource(id = DnaR.string.branded_profile_card_verified),
                style = WarpTextStyle.Caption
            )
        }
    }
    // The formatted year is inserted into the localized member-since template as its argument.
    if (memberSince != null) {
        WarpText(
            text = stringResource(id = TrustR.string.trust_member_since, memberSince),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Caption
        )
    }
    // Second row, rating/reviews
    if (rating != null && reviews != null) {
        Row(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Rating
            WarpText(
                modifier = Modifier
                    .background(
                        color = WarpTheme.colors.background.subtle,
                        shape = WarpTheme.shapes.roundedMedium
                    )
                    .padding(
                        horizontal = WarpTheme.dimensions.space05,
                        vertical = WarpTheme.dimensions.space025
                    ),
                color = WarpTheme.colors.background.primary,
                text = rating,
                style = WarpTextStyle.BodyStrong,
            )
            // Reviews
            WarpText(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                color = if (linked) WarpTheme.colors.text.link else WarpTheme.colors.text.default,
                text = reviews,
                style = WarpTextStyle.BodyStrong,
            )
        }
    }
}

/**
 * Shared frame for every card. The order of the modifiers matters. The caller's padding comes
 * first, so it stays outside the clip, border and click area. The clip comes before the caller's
 * modifier, so a clickable ripple is cut to the rounded shape. The border and background follow,
 * then space2 of inner padding around the content.
 */
@Composable
fun ProfileOutline(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    content: @Composable () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .padding(values)
            .clip(WarpTheme.shapes.roundedMedium)
            .then(modifier)
            .fillMaxWidth()
            .border(
                width = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
                shape = WarpTheme.shapes.roundedMedium
            )
            .background(WarpTheme.colors.background.default)
            .padding(WarpTheme.dimensions.space2),
    ) {
        content()
    }
}

/**
 * Layout for a seller whose identity is withheld. It always shows the placeholder avatar and the
 * anonymous-user label instead of a name. The eye toggle is added only when anonymous is false.
 */
@Composable
fun AnonymizedProfileCard(
    anonymous: Boolean,
    verified: Boolean = false,
    memberSince: String? = null,
    rating: String? = null,
    reviews: String? = null,
    onTrackHiddenInfoClicked: (() -> Unit)? = null,
    values: PaddingValues = PaddingValues(),
    content: (@Composable BoxScope.() -> Unit)? = null
) {
    ProfileOutline(values = values) {
        Row(verticalAlignment = Alignment.Top) {
            Image(
                painter = painterResource(id = DnaR.drawable.profile_avatar_placeholder),
                contentDescription = stringResource(id = TrustComponentR.string.content_description_profileimage),
                modifier = Modifier.size(dimensionResource(id = R.dimen.profile_card_avatar_size)),
            )
            Column(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    WarpText(text = stringResource(id = TrustComponentR.string.trustcomponent_anonymous_user),
                        style = WarpTextStyle.BodyStrong)
                    // The toggle flag is held with remember, so it resets to false when this card
                    // leaves the composition. Only the icon, its content description and the
                    // tracking call read it; ProfileContent below gets the same values either way.
                    val shown = remember { mutableStateOf(false) }
                    FinnTheme {
                        // Toggle for revealing hidden profile info
                        if(!anonymous) {
                            Spacer(Modifier.padding(WarpTheme.dimensions.space025))
                            AsyncImage(
                                contentDescription = if(shown.value)
                                    stringResource(id = TrustR.string.trust_hide_info_button)
                                else
                                    stringResource(id = TrustR.string.trust_show_info_button),
                                modifier = Modifier
                                    .clickable {
                                        // Flipping the flag swaps the icon and description on the
                                        // next recomposition.
                                        shown.value = !shown.value
                                        // Tracking fires only on a switch from hidden to shown.
                                        // Show, hide, show sends two events, and hiding sends
                                        // none.
                                        if(shown.value) {
                                            onTrackHiddenInfoClicked?.invoke()
                                        }
                                    }
                                    .size(16.dp),
                                model = if (shown.value) DnaR.drawable.eye_crossed else DnaR.drawable.eye
                            )
                        }
                    }
                }
                // linked is false because this card has no click handler, so the review count
                // stays in the default colour.
                ProfileContent(verified, memberSince, rating, reviews, linked = false)
            }
        }
        if(content != null) {
            Box(modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                contentAlignment = Alignment.TopStart){
                content()
            }
        }
    }
}

/**
 * Error card with a centred message and a full-width secondary button. The button calls onReload,
 * which the stateful overload wires to the view model's loadProfile.
 */
@Composable
fun ErrorProfileCard(
    values: PaddingValues = PaddingValues(),
    onReload: () -> Unit,
) {
    ProfileOutline(values = values) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            WarpText(
                text = stringResource(id = R.string.profile_card_load_error_label),
                style = WarpTextStyle.BodyStrong,
                textAlign = TextAlign.Center
            )
            WarpButton(
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space2)
                    .fillMaxWidth(),
                fullWidth = true,
                style = WarpButtonStyle.Secondary,
                text = stringResource(id = R.string.profile_card_load_error_button_label),
                onClick = onReload
            )
        }
    }
}


/**
 * Signed-out card with the placeholder avatar, an explanation text and a full-width secondary
 * button. The button calls onLoginClicked, which the stateful overload forwards as a LoginClicked
 * event.
 */
@Composable
fun SignedOutProfileCard(
    values: PaddingValues = PaddingValues(),
    onLoginClicked: () -> Unit,
) {
    ProfileOutline(values = values) {
        Row(verticalAlignment = Alignment.Top) {
            Image(
                painter = painterResource(id = DnaR.drawable.profile_avatar_placeholder),
                contentDescription = stringResource(id = TrustComponentR.string.content_description_profileimage),
                modifier = Modifier.size(dimensionResource(id = R.dimen.profile_card_avatar_size)),
            )
            WarpText(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                text = stringResource(id = R.string.profile_card_signed_out_body),
                style = WarpTextStyle.Body,
            )
        }
        WarpButton(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space2)
                .fillMaxWidth(),
            fullWidth = true,
            style = WarpButtonStyle.Secondary,
            text = stringResource(id = R.string.profile_card_signed_out_button_label),
            onClick = onLoginClicked
        )
    }
}

/**
 * Formats the date at year precision through FormatUtils. The result is nullable, and a null
 * result hides the member-since line in ProfileContent.
 */
fun Date.formatMemberSince(): String? {
    return FormatUtils.formatDate(this, FormatUtils.DateType.YEAR)
}

/**
 * A null rating stays null without calling the formatter, and that removes the whole rating and
 * reviews row.
 */
fun Float?.formatRating(resourceProvider: ResourceProvider): String? {
    return this?.let {
        FormatUtils.formatScore(resourceProvider, it)
    }
}

/**
 * A null review count stays null in the same way and also hides the rating row. Zero is not null,
 * so it is still formatted and shown.
 */
fun Int?.formatNumberOfReviews(resourceProvider: ResourceProvider): String? {
    return this?.let { FormatUtils.formatNumberOfReviews(resourceProvider, it) }
}
