/*
 * Renders the private-profile header in one of three forms: a centered spinner while loading, an
 * error row with a retry button, or the loaded user summary with rating, navigation buttons and an
 * optional verification card. The first PrivateProfile checks which state subtype it was given and
 * hands the narrowed state to the matching overload, so each form lives in its own composable. No
 * state is held or changed here. Every tap leaves through the single onEvent callback as an event
 * object such as Refresh, OpenReviews or OpenVerification, and the screen changes only when the
 * caller passes in a new state.
 */
package com.oblera.nmp.profile.privateprofile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.profile.publicprofile.UserSummary
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.Flavor
import no.fenrivex.trustcomponent.component.koin.resourceProviderOf
import no.fenrivex.trustcomponent.ui.summary.TextWrapperBox
import no.fenrivex.trustcomponent.utils.FormatUtils

/**
 * @param state the state when displaying the user summary
 * @param onEvent callback for the events produced within this ui element
 *
 * Shows a loading indicator, an error with a retry button, or the user summary of the private profile.
 *
 * The user summary displays:
 * - Avatar image along with user name
 * - Verification status
 * - Rating and number of reviews, when available
 * - See public profile button
 * - Edit private profile button
 *
 * When the verification prompt is enabled and the user is not verified the screen also displays a [VerificationInvitation]
 */
@Composable
fun PrivateProfile(
    state: PrivateProfileState,
    onEvent: (PrivateProfileEvent) -> Unit
) {
    // Inside each `is` branch, Kotlin smart-casts state to the checked subtype. So the calls below
    // resolve to the more specific ErrorState and ContentState overloads rather than back to this
    // function. Without the smart cast the call would recurse into itself.
    when (state) {
        is PrivateProfileState.LoadingState -> {
            // The box spans the full width and centers its content, so the spinner sits in the
            // middle of the header area instead of at the start edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(WarpTheme.dimensions.space2),
                contentAlignment = Alignment.Center
            ) {
                // The test tag lets UI tests assert the loading state without depending on how the
                // spinner looks.
                CircularProgressIndicator(modifier = Modifier.testTag("loading_indicator"))
            }
        }
        is PrivateProfileState.ErrorState -> {
            PrivateProfile(
                state = state,
                onEvent = onEvent
            )
        }
        is PrivateProfileState.ContentState -> {
            PrivateProfile(
                state = state,
                onEvent = onEvent
            )
        }
    }
}

/**
 * Error form: a placeholder avatar next to the state's message and a small retry button, laid out
 * as one full-width row.
 */
@Composable
fun PrivateProfile(
    state: PrivateProfileState.ErrorState,
    onEvent: (PrivateProfileEvent) -> Unit
) {
    Row(
        modifier = Modifier
            .background(WarpTheme.colors.background.default)
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The fixed placeholder drawable is shown whatever the error is, so this row never reads
        // avatar data from the state.
        Image(
            painter = painterResource(no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
            contentDescription = stringResource(no.fenrivex.trustcomponent.R.string.content_description_profileimage),
            modifier = Modifier
                .size(dimensionResource(no.fenrivex.android.profile.R.dimen.private_profile_avatar_size))
                .testTag("error_avatar")
        )

        Column(
            modifier = Modifier
                .padding(start = WarpTheme.dimensions.space1),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            horizontalAlignment = Alignment.Start
        ) {
            WarpText(
                text = state.message,
                modifier = Modifier.testTag("error_message")
            )

            // Tapping retry only emits Refresh. This composable keeps showing the error until the
            // caller supplies a different state.
            WarpButton(
                text = stringResource(no.fenrivex.dna.R.string.try_again),
                onClick = { onEvent(Refresh) },
                modifier = Modifier.testTag("error_button"),
                style = WarpButtonStyle.Negative,
                small = true
            )
        }
    }
}

/**
 * Content form: the user summary with its footer, followed by the verification card when the rule
 * at the bottom allows it.
 */
@Composable
fun PrivateProfile(
    state: PrivateProfileState.ContentState,
    onEvent: (PrivateProfileEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .background(WarpTheme.colors.background.default)
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        horizontalAlignment = Alignment.Start
    ) {
        // UserSummary receives the display fields straight from the state. Avatar taps and the
        // moment the tooltip is displayed are reported back as OnAvatarClick and
        // OnTooltipDisplayed events. The footer lambda supplies the rating row and the two profile
        // buttons.
        UserSummary(
            modifier = Modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space2),
            displayName = state.displayName,
            userVerified = state.verified,
            avatar = state.avatar,
            onAvatarClick = { onEvent(OnAvatarClick) },
            showTooltip = state.showTooltip,
            onTooltipDisplayed = { onEvent(OnTooltipDisplayed) },
            email = state.email,
            overlayIcon = no.fenrivex.trust.R.drawable.ic_camera_import,
            overlayIconDescription = no.fenrivex.android.profile.R.string.content_desc_camera_overlay,
            footer = {
                if (state.numberOfReviews != null && state.rating != null) {
                    // This block runs only when both rating and numberOfReviews are non-null. If
                    // either one is null, the whole rating row is left out, while the buttons
                    // below still appear.
                    val score = FormatUtils.formatScore(state.rating)
                    // The review-count text is formatted through a resource provider built from
                    // the current Android context, so it is read from app resources rather than
                    // built here.
                    val reviews = FormatUtils.formatNumberOfReviews(
                        resourceProvider = LocalContext.current.resourceProviderOf(),
                        numberOfReviews = state.numberOfReviews
                    )
                    Row(
                        modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Both the measuring pass and the real score go through this one lambda.
                        // That guarantees they share the same text style and color, so the
                        // measured text matches the shown text.
                        val textComposable: @Composable (String) -> Unit = { text ->
                            WarpText(
                                text = text,
                                style = WarpTextStyle.BodyStrong,
                                color = WarpTheme.colors.text.inverted
                            )
                        }
                        // The score badge uses the primary background clipped to an ellipse, and
                        // the score text is drawn in the inverted text color on top of it.
                        TextWrapperBox(
                            modifier = Modifier
                                .background(
                                    WarpTheme.colors.background.primary,
                                    WarpTheme.shapes.ellipse
                                ),
                            // sizing placeholder text
                            measureContent = {
                                textComposable("0,0")
                            },
                            actualContent = {
                                textComposable(score)
                            },
                        )

                        // The formatted review count is styled as a link. Tapping it emits
                        // OpenReviews, which is the only way to reach reviews from this header.
                        WarpText(
                            text = reviews,
                            modifier = Modifier
                                .padding(horizontal = WarpTheme.dimensions.space1)
                                .clickable {
                                    onEvent(OpenReviews)
                                },
                            color = WarpTheme.colors.text.link,
                            style = WarpTextStyle.CaptionStrong
                        )
                    }
                }
                Row(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                    horizontalArrangement = Arrangement.spacedBy(
                        WarpTheme.dimensions.space2
                    ),
                    verticalAlignment = Alignment.Top
                ) {
                    // This button row sits outside the rating check, so "see profile" and "edit
                    // profile" are shown in every content state.
                    WarpButton(
                        text = stringResource(no.fenrivex.android.profile.R.string.see_profile),
                        onClick = { onEvent(OpenProfile) },
                        style = WarpButtonStyle.Secondary,
                        small = true
                    )

                    WarpButton(
                        text = stringResource(no.fenrivex.android.profile.R.string.edit_profile),
                        onClick = { onEvent(OpenEditProfile) },
                        style = WarpButtonStyle.Quiet,
                        small = true
                    )
                }
            }
        )
        // The card needs both conditions. For example, verified = true hides it even when the
        // prompt flag is on, and an unverified user sees nothing while the flag is off.
        if (state.verificationPromptEnabled && !state.verified) {
            VerificationInvitation(
                onVerifyClick = { onEvent(OpenVerification) }
            )
        }
    }
}

/**
 * Verification prompt card with an icon and title row, a body text and a full-width start button.
 * Its only input is onVerifyClick, which the button receives unchanged.
 */
@Composable
fun VerificationInvitation(
    onVerifyClick: () -> Unit
) {
    // The card copies the default elevated-card colors and replaces only the container color, so
    // the other color roles keep their defaults.
    ElevatedCard(
        shape = WarpTheme.shapes.roundedMedium,
        colors = CardDefaults.elevatedCardColors().copy(
            containerColor = WarpTheme.colors.surface.elevated200
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = WarpTheme.dimensions.shadowMedium
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(no.fenrivex.styles.R.drawable.ic_verified),
                    contentDescription = stringResource(no.fenrivex.trust.R.string.trust_content_desc_verified_user),
                )
                WarpText(
                    text = stringResource(id = no.fenrivex.android.profile.R.string.profile_verification_title),
                    modifier = Modifier
                        .padding(start = WarpTheme.dimensions.space1),
                    style = WarpTextStyle.BodyStrong
                )
            }
            WarpText(
                text = stringResource(id = no.fenrivex.android.profile.R.string.profile_verification_body)
            )
            // A trailing icon is added only when the build flavor is Flavor.FINN. For every other
            // flavor the parameter is null, so the button has no trailing icon.
            WarpButton(
                text = stringResource(id = no.fenrivex.android.profile.R.string.profile_verification_start),
                onClick = onVerifyClick,
                modifier = Modifier
                    .fillMaxWidth(),
                style = WarpButtonStyle.Primary,
                trailingIcon = if (Flavor.fromBuildConfig() == Flavor.FINN) {
                    {
                        // The icon's contentDescription is null, so accessibility services skip it
                        // and read only the button text.
                        Icon(
                            painter = painterResource(no.fenrivex.android.profile.R.drawable.ic_verification_provider_mini),
                            contentDescription = null,
                        )
                    }
                } else {
                    null
                }
            )
        }
    }
}
