/*
 * Builds the conversation screen's header in two forms: a compact toolbar row, and an expanded
 * block that shows the partner's profile and ad. Both derive the same layout condition from
 * orientation, keyboard state and tablet size. When that condition holds and an ad may be shown,
 * the toolbar leaves out its profile row and ad. ExpandConversationToolbar draws them under the
 * same condition. ProfileImage is shared by both and loads the partner avatar through Glide at a
 * pixel size computed from the requested Dp.
 */
package no.fenrivex.nmpmessaging.conversation.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.conversation.ConversationAdState
import no.fenrivex.nmpmessaging.conversation.ConversationAdView
import no.fenrivex.nmpmessaging.conversation.ConversationEventNavigate
import no.fenrivex.nmpmessaging.conversation.ConversationEvents
import no.fenrivex.nmpmessaging.conversation.ConversationUiState
import no.fenrivex.nmpmessaging.conversation.isConversationMode
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.utils.KeyboardState
import no.fenrivex.nmpmessaging.utils.isLandscape
import no.fenrivex.nmpmessaging.utils.isTablet
import no.fenrivex.nmpmessaging.utils.keyboardAsState

/**
 * Draws a back-or-spacer slot, the partner row or a filler, and an optional menu button. Beneath
 * the row it may draw the ad strip between two dividers, whose bid-button callbacks report
 * tracking events and open URLs through events.
 */
@Composable
internal fun ConversationToolbar(
    uiState: ConversationUiState,
    showBackButton: Boolean,
    navigateUp: () -> Unit,
    onOptionClicked: () -> Unit,
    navigateToAd: () -> Unit,
    trackEvent: (TrackEvent) -> Unit,
    events: ConversationEvents,
    canShowAd: Boolean,
    navigateToProfile: () -> Unit,
) {
    // The Context is captured here because events.onNavigate needs it inside the bid-button click
    // lambda, where composition locals cannot be read.
    val context = LocalContext.current
    val partner = uiState.partner
    val keyboardState by keyboardAsState()
    // True in portrait with the keyboard closed, or on any tablet, but only when canShowAd is set.
    // This is the isExpanded test of ExpandConversationToolbar plus canShowAd. So with canShowAd
    // false the profile row and ad always stay in this toolbar.
    val isCompact =
        ((!isLandscape() && keyboardState == KeyboardState.Closed) || isTablet()) && canShowAd

    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space05),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (!showBackButton) {
                IconButton(onClick = navigateUp) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Default.ArrowBack,
                        contentDescription = stringResource(R.string.back),
                    )
                }
            } else {
                // Keeps a fixed leading gap in the slot the back button would otherwise take.
                Spacer(modifier = Modifier.width(WarpTheme.dimensions.space15))
            }

            if (!isCompact) {
                Row(
                    modifier = Modifier
                        .clickable(onClick = navigateToProfile)
                        .weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Converts the Dp size to pixels and truncates to Int for the Glide request,
                    // for example 40.dp at density 2.5 gives 100 px.
                    val requestSize =
                        with(LocalDensity.current) { ConversationToolbar.collapsedProfileImageSize.toPx() }.toInt()

                    // The collapsed row skips the image entirely when the partner has no avatar,
                    // leaving only the title.
                    if (partner.avatar != null) {
                        ProfileImage(partner, requestSize, ConversationToolbar.collapsedProfileImageSize)
                    }
                    CollapsedConversationHeaderTitle(
                        modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                        partner = partner
                    )
                }
            } else {
                // The weighted spacer takes the room the profile row would fill, so the menu
                // button stays at the end of the row.
                Spacer(modifier = Modifier.weight(1f))
            }

            // The options menu appears only once a conversation id exists and the state is in
            // conversation mode.
            if (uiState.conversationId != null && uiState.isConversationMode()) {
                IconButton(onClick = onOptionClicked) {
                    Icon(Icons.Default.MoreVert, contentDescription = stringResource(R.string.menu))
                }
            }
        }
        // Under the same condition that hides the profile row, the ad strip and both dividers are
        // left out.
        if (!isCompact) {
            HorizontalDivider(color = WarpTheme.colors.border.default)

            ConversationAdView(
                0f,
                uiState.adState,
                keyboardState,
                partner,
                uiState.isConversationMode(),
                navigateToAd,
                { bidButton ->
                    val ad = (uiState.adState as? ConversationAdState.Success<Ad>)?.ad
                    // The show event is sent only when the bid button carries tracking data. If
                    // the ad state is not Success, the ad id falls back to an empty string.
                    bidButton.tracking?.let {
                        trackEvent.invoke(TrackEvent.BidButtonShow(ad?.adId ?: "", it))
                    }
                },
                { bidButton ->
                    val ad = (uiState.adState as? ConversationAdState.Success<Ad>)?.ad
                    bidButton.tracking?.let {
                        // The click event mirrors the show event. The URL is opened as a separate
                        // step, so a button without tracking data can still navigate.
                        trackEvent.invoke(TrackEvent.BidButtonClick(ad?.adId ?: "", it))
                    }
                    // A bid button without androidUrl records the click but opens nothing.
                    bidButton.androidUrl?.let {
                        events.onNavigate(context, ConversationEventNavigate.OpenURL(it))
                    }
                },
            )
            // This second divider gets a shadow of the theme's border width, setting the header
            // apart from the content below.
            HorizontalDivider(
                modifier = Modifier.shadow(WarpTheme.dimensions.borderWidth1),
                color = WarpTheme.colors.border.default
            )
        }
    }
}

/**
 * Shows the larger header with a centred avatar, name, trust details and an ad card. It composes
 * nothing at all unless the layout condition holds.
 */
@Composable
internal fun ExpandConversationToolbar(
    navigateToAd: () -> Unit,
    events: ConversationEvents,
    navigateToProfile: () -> Unit,
    partner: Partner,
    adState: ConversationAdState<Ad>,
    isConversationMode: Boolean,
) {
    val context = LocalContext.current
    val keyboardState by keyboardAsState()
    // Matches isCompact in ConversationToolbar without the canShowAd term. With the keyboard open
    // in portrait, or in landscape on a phone, the whole expanded header disappears.
    val isExpanded = (!isLandscape() && keyboardState == KeyboardState.Closed) || isTablet()

    if (isExpanded) {
        Column(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = navigateToProfile),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val requestSize =
                    with(LocalDensity.current) { ConversationToolbar.expandedProfileImageSize.toPx() }.toInt()
                // Unlike the collapsed row, this calls ProfileImage even when the avatar is null.
                // A failed load then shows the error placeholder.
                ProfileImage(partner, requestSize, ConversationToolbar.expandedProfileImageSize)
                ExpandedConversationHeaderTitle(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    partner = partner
                )
                // The anonymous note is limited to one centred line and ellipsized if it is too
                // long.
                if (partner.anonymous) {
                    WarpText(
                        text = stringResource(R.string.conversation_header_anonymous_description),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = WarpTheme.dimensions.space05),
                        style = WarpTextStyle.Detail,
                        maxLines = 1,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = WarpTheme.dimensions.space1),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The verification badge and label are drawn only for e-ID verified partners.
                    // The label carries a trailing separator before the member-since text.
                    if (partner.isEidVerified) {
                        Image(
                            painter = painterResource(R.drawable.ic_verification),
                            contentDescription = null,
                            modifier = Modifier.padding(end = WarpTheme.dimensions.space05)
                        )

                        WarpText(
                            text = stringResource(R.string.conversation_header_verified) + " | ",
                            style = WarpTextStyle.Detail
                        )
                    }
                    // The member-since text is formatted with the value from Partner and is
                    // omitted when that value is null.
                    partner.memberSince?.let {
                        WarpText(
                            text = stringResource(
                                no.fenrivex.dna.R.string.branded_conversation_header_member_since,
                                it
                            ),
                            style = WarpTextStyle.Detail
                        )
                    }
                }

                // The null check lets ratingCount be smart-cast to Int, so the rating row appears
                // only for one or more ratings.
                if (partner.ratingCount != null && partner.ratingCount > 0) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = WarpTheme.dimensions.space1),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The score is drawn as a rounded badge only when present. The review
                        // count below is shown either way.
                        partner.ratingScore?.let {
                            WarpText(
                                text = it,
                                modifier = Modifier
                                    .background(
                                        WarpTheme.colors.background.active,
                                        WarpTheme.shapes.roundedMedium
                                    )
                                    .padding(6.dp, WarpTheme.dimensions.space025)
                                    .semantics {
                                        // context.getString is used because the semantics block is
                                        // not composable and cannot call stringResource. The
                                        // badge's spoken label is thus a full sentence built from
                                        // the score instead of the bare number.
                                        contentDescription = context.getString(
                                            no.fenrivex.dna.R.string.talkback_conversation_header_rating,
                                            it
                                        )
                                    },
                                style = WarpTextStyle.DetailStrong
                            )
                        }
                        // ratingCount serves both as the plural quantity and as the format
                        // argument, so 3 selects the "other" form and prints 3.
                        WarpText(
                            modifier = Modifier.padding(start = WarpTheme.dimensions.space05),
                            text = pluralStringResource(
                                no.fenrivex.dna.R.plurals.number_of_reviews,
                                partner.ratingCount,
                                partner.ratingCount
                            ),
                            style = WarpTextStyle.DetailStrong,
                        )
                    }
                }
            }

            Card(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                shape = RoundedCornerShape(WarpTheme.dimensions.space1),
                colors = CardDefaults.elevatedCardColors(
                    containerColor = WarpTheme.colors.surface.elevated200,
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = WarpTheme.dimensions.space025,
                ),
            ) {
                // The card passes KeyboardState.Closed and a no-op show callback. Its click
                // callback only opens the bid URL, without the TrackEvent calls the toolbar
                // version makes.
                ConversationAdView(
                    1f,
                    adState,
                    KeyboardState.Closed,
                    partner,
                    isConversationMode,
                    navigateToAd,
                    { },
                    { bidButton ->
                        bidButton.androidUrl?.let {
                            events.onNavigate(context, ConversationEventNavigate.OpenURL(it))
                        }
                    },
                )
            }
        }
    }
}

/**
 * Draws a circular avatar clipped to the given Dp size. requestSize is the same size in pixels.
 */
@Composable
private fun ProfileImage(
    partner: Partner,
    requestSize: Int,
    size: Dp
) {
    // The override makes Glide decode at requestSize pixels, which matches the pixel size passed
    // to getAvatar. On a failed load the error painter is drawn, and previewPlaceholder is used
    // only in Compose previews.
    GlideImage(
        imageModel = partner.getAvatar(requestSize),
        modifier = Modifier
            .size(size)
            .clip(CircleShape),
        requestOptions = { RequestOptions().override(requestSize) },
        contentDescription = stringResource(R.string.content_description_profileimage),
        error = painterResource(no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
        previewPlaceholder = R.drawable.person_placeholder,
    )
}
