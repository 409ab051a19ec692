/*
 * Renders a public user profile summary: a round avatar with an optional badge, then name,
 * verification, member-since text, a score with review count, a description and any extra content.
 * The state-based UserSummary turns a nullable UserSummaryState into plain values and hands them
 * to the parameter-based UserSummary. That overload picks a Row or a Column from the screen width
 * and calls UserSummaryContent. UserSummaryContent emits the avatar Box and UserSummaryTexts side
 * by side in the code, so the parent container decides whether they sit in a row or a stack. The
 * same showHorizontal flag is passed down to set text alignment and padding inside
 * UserSummaryTexts.
 */
package com.oblera.nmp.profile.publicprofile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.profile.publicprofile.ui.UserSummaryState
import com.oblera.nmp.warp.components.CalloutSize
import com.oblera.nmp.warp.components.CalloutState
import com.oblera.nmp.warp.components.WarpCallout
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.trustcomponent.component.koin.resourceProviderOf
import no.fenrivex.trustcomponent.ui.summary.TextWrapperBox
import no.fenrivex.trustcomponent.utils.FormatUtils
import no.fenrivex.ui.components.avatar.AvatarViewModel

/**
 * Adapts the state object for the other UserSummary overload. A null state still renders, with the
 * anonymous-user name, no avatar URL and verified false. Badge, click and info arguments are not
 * forwarded, so they take that overload's defaults.
 */
@Composable
fun UserSummary(
    modifier: Modifier = Modifier,
    state: UserSummaryState?,
    score: Float? = null,
    reviewCount: Int? = null,
) {
    // memberSince is inserted into the localized format string. When it is absent, no text is
    // built and the member-since line is left out further down.
    val memberSinceFormatted = state?.memberSince?.let {
        stringResource(no.fenrivex.trust.R.string.trust_member_since, it)
    }
    val name = state?.name ?: stringResource(no.fenrivex.trust.R.string.trust_anonymous_user)
    val isVerified = state?.verified ?: false

    UserSummary(
        modifier = modifier,
        name = name,
        verified = isVerified,
        avatarUrl = state?.avatarUrl,
        memberSince = memberSinceFormatted,
        description = state?.description,
        score = score,
        reviewCount = reviewCount,
    )
}

/**
 * Has no layout container of its own. The avatar Box and the texts are emitted straight into the
 * caller's Row or Column, so the same code gives either the side-by-side or the stacked layout.
 */
@Composable
fun UserSummaryContent(
    showHorizontal: Boolean,
    name: String,
    verified: Boolean,
    avatarUrl: String? = null,
    memberSince: String? = null,
    description: String? = null,
    score: Float? = null,
    reviewCount: Int? = null,
    badgeIcon: Int? = null,
    badgeIconContentDescription: Int? = null,
    isInfoEnabled: Boolean = false,
    onInfoClick: (() -> Unit)? = null,
    onAvatarClick: (() -> Unit)? = null,
    extraContent: (@Composable () -> Unit)? = null,
) {
    val avatarSize = dimensionResource(no.fenrivex.android.profile.R.dimen.public_profile_avatar_size)
    val overlayIconSize = dimensionResource(no.fenrivex.android.profile.R.dimen.public_profile_avatar_overlay_size)
    // Converts the dp size to pixels for Glide. For example, 64dp at density 2.0 gives 128, and
    // toInt truncates any fraction.
    val avatarSizePx = with(LocalDensity.current) { avatarSize.toPx().toInt() }
    val shouldUseDefaultPlaceholder = AvatarViewModel.isDefaultAvatarUrl(avatarUrl)
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // When the URL is recognized as the default avatar, a null model is passed, so that URL is
        // not loaded.
        GlideImage(
            imageModel = if (shouldUseDefaultPlaceholder) null else avatarUrl,
            requestOptions = { RequestOptions().override(avatarSizePx) },
            modifier = Modifier
                .size(avatarSize)
                .clip(CircleShape)
                .thenIfNonNull(onAvatarClick) {
                    Modifier.clickable(
                        onClick = { onAvatarClick?.invoke() },
                    )
                },
            contentDescription = stringResource(no.fenrivex.trustcomponent.R.string.content_description_profileimage),
            error = painterResource(no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
            placeHolder = painterResource(no.fenrivex.dna.R.drawable.profile_avatar_placeholder),
            previewPlaceholder = no.fenrivex.dna.R.drawable.profile_avatar_placeholder,
        )
        // The badge is declared after the image in the same Box, so it draws on top of it. It is
        // aligned to the bottom-end corner, inset by a small padding.
        if (badgeIcon != null) {
            Image(
                painter = painterResource(badgeIcon),
                contentDescription = badgeIconContentDescription?.let { stringResource(it) },
                modifier = Modifier
                    .padding(
                        end = WarpTheme.dimensions.space05,
                        bottom = WarpTheme.dimensions.space05,
                    )
                    .size(overlayIconSize)
                    .align(Alignment.BottomEnd),
            )
        }
    }
    UserSummaryTexts(
        showHorizontal,
        name,
        verified,
        memberSince,
        score,
        reviewCount,
        description,
        isInfoEnabled,
        onInfoClick,
        extraContent,
    )
}

/**
 * Shows the score in white text on a primary-coloured ellipse. One text lambda is built and used
 * for both slots of TextWrapperBox: the fixed text "0,0" and the real score text.
 */
@Composable
fun SmallTotalScore(
    modifier: Modifier = Modifier,
    scoreText: String,
) {
    val context = LocalContext.current
    val textComposable: @Composable (String) -> Unit = { text ->
        Text(
            text = text,
            modifier = Modifier
                .padding(4.dp)
                .semantics(mergeDescendants = false) {
                    // Wraps the score in a localized rating phrase for accessibility services.
                    // mergeDescendants false keeps this node from merging its children.
                    contentDescription = context.getString(
                        no.fenrivex.dna.R.string.talkback_conversation_header_rating,
                        text,
                    )
                },
            style = WarpTheme.typography.captionStrong.copy(
                color = Color.White,
                platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
            overflow = TextOverflow.Clip,
        )
    }
    TextWrapperBox(
        modifier.background(
            color = WarpTheme.colors.background.primary,
            shape = WarpTheme.shapes.ellipse,
        ),
        { textComposable("0,0") },
        { textComposable(scoreText) },
    )
}

@Composable
fun UserSummary(
    modifier: Modifier = Modifier,
    name: String,
    verified: Boolean,
    avatarUrl: String? = null,
    memberSince: String? = null,
    description: String? = null,
    score: Float? = null,
    reviewCount: Int? = null,
    badgeIcon: Int? = null,
    badgeIconContentDescription: Int? = null,
    onAvatarClick: (() -> Unit)? = null,
    isInfoEnabled: Boolean = false,
    onInfoClick: (() -> Unit)? = null,
    extraContent: (@Composable () -> Unit)? = null,
) {
    val configuration = LocalConfiguration.current
    // The layout switches only above 800dp: a width of 800 stacks and centres the content, while
    // 801 places the avatar and texts in a row. The width is read from the current configuration,
    // so it is evaluated again when that changes.
    val showHorizontal = configuration.screenWidthDp > 800
    if (showHorizontal) {
        Row(
            modifier = Modifier
                .background(
                    color = WarpTheme.colors.background.default,
                )
                .then(modifier),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            UserSummaryContent(
                showHorizontal = showHorizontal,
                name = name,
                verified = verified,
                avatarUrl = avatarUrl,
                memberSince = memberSince,
                description = description,
                score = score,
                reviewCount = reviewCount,
                badgeIcon = badgeIcon,
                badgeIconContentDescription = badgeIconContentDescription,
                isInfoEnabled = isInfoEnabled,
                onInfoClick = onInfoClick,
                onAvatarClick = onAvatarClick,
                extraContent = extraContent,
            )
        }
    } else {
        Column(
            modifier = Modifier
                .background(
                    color = WarpTheme.colors.background.default,
                )
                .then(modifier),

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            UserSummaryContent(
                showHorizontal = showHorizontal,
                name = name,
                verified = verified,
                avatarUrl = avatarUrl,
                memberSince = memberSince,
                description = description,
                score = score,
                reviewCount = reviewCount,
                badgeIcon = badgeIcon,
                badgeIconContentDescription = badgeIconContentDescription,
                isInfoEnabled = isInfoEnabled,
                onInfoClick = onInfoClick,
                onAvatarClick = onAvatarClick,
                extraContent = extraContent,
            )
        }
    }
}

/**
 * Lays out the text block under or beside the avatar. Each optional section appears only when its
 * inputs are present, always in this order: name, verification, member since, score, description,
 * extra content.
 */
@Composable
fun UserSummaryTexts(
    showHorizontal: Boolean,
    name: String,
    verified: Boolean,
    memberSince: String?,
    score: Float? = null,
    reviewCount: Int? = null,
    description: String?,
    isInfoEnabled: Boolean = false,
    onInfoClick: (() -> Unit)? = null,
    extraContent: (@Composable () -> Unit)?,
) {
    // One flag drives three choices: text alignment, a start padding that separates the texts from
    // the avatar in the row layout, and the column's horizontal alignment.
    val textAlign = if (showHorizontal) TextAlign.Start else TextAlign.Center
    val iconSpacing = WarpTheme.dimensions.space1
    val startPadding = if (showHorizontal) WarpTheme.dimensions.space15 else 0.dp
    Column(
        modifier = Modifier.padding(start = startPadding, top = iconSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (showHorizontal) Alignment.Start else Alignment.CenterHorizontally,
    ) {
        val isNicknameEditEnabled = booleanResource(no.fenrivex.android.profile.R.bool.profile_edit_name_popup_enabled)
        // The callout starts visible only when the caller enables info and the resource flag
        // allows nickname editing. Because remember has no keys, this is evaluated once, and later
        // changes to isInfoEnabled do not change it.
        val calloutState = remember { CalloutState(isInfoEnabled && isNicknameEditEnabled) }
        val info = stringResource(no.fenrivex.android.profile.R.string.edit_profile_info_popup)
        // The lambda is rebuilt when onInfoClick changes. Dismissing hides the callout first and
        // then notifies the caller.
        val onDismiss = remember(onInfoClick) {
            {
                calloutState.isVisible = false
                onInfoClick?.invoke()
                // The explicit Unit makes the lambda return Unit rather than the nullable result
                // of the safe call.
                Unit
            }
        }
        // The name is the content the callout is anchored to, so the info popup shows next to the
        // title.
        WarpCallout(
            state = calloutState,
            text = info,
            size = CalloutSize.Small,
            closable = true,
            onDismiss = onDismiss,
            content = {
                WarpText(
                    text = name,
                    style = WarpTextStyle.Title2,
                    modifier = Modifier.padding(bottom = WarpTheme.dimensions.space05),
                    textAlign = textAlign,
                )
            },
        )
        if (verified) {
            // The shield icon and the verified caption form one row that starts at the left, with
            // a small gap after the icon.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Image(
                    painter = painterResource(no.fenrivex.trust.R.drawable.ic_verification_shield),
                    contentDescription = stringResource(no.fenrivex.trust.R.string.trust_content_desc_verified_user),
                    modifier = Modifier
                        .padding(end = WarpTheme.dimensions.space05),
                )
                WarpText(
                    text = stringResource(no.fenrivex.dna.R.string.branded_profile_card_verified),
                    style = WarpTextStyle.Caption,
                    textAlign = textAlign,
                )
            }
        }
        if (memberSince.isNotNullOrEmpty()) {
            WarpText(
                text = memberSince,
                textAlign = textAlign,
            )
        }
        // The score row needs both values. A score without a review count, or a review count
        // without a score, shows nothing.
        if (score != null && reviewCount != null) {
            val formattedScore = FormatUtils.formatScore(score)
            // The review count is formatted through a resource provider taken from the current
            // context.
            val formattedReviews = FormatUtils.formatNumberOfReviews(
                LocalContext.current.resourceProviderOf(),
                reviewCount,
            )
            // spacedBy puts the same space1 gap between the score pill and the review text as the
            // row's top padding.
            Row(
                modifier = Modifier.padding(top = iconSpacing),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(iconSpacing),
            ) {
                SmallTotalScore(
                    scoreText = formattedScore,
                )
                WarpText(
                    text = formattedReviews,
                    style = WarpTextStyle.Caption,
                )
            }
        }
        if (description.isNotNullOrEmpty()) {
            WarpText(
                text = description,
                modifier = Modifier.padding(top = iconSpacing),
                style = WarpTextStyle.Caption,
                textAlign = textAlign,
            )

        }
        // Extra content comes last inside the text column, so it takes the column's alignment and
        // start padding.
        extraContent?.invoke()
    }
}
