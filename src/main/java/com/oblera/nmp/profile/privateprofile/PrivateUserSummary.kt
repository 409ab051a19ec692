package com.oblera.nmp.profile.privateprofile

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.profile.publicprofile.UserSummary

/**
 * The signed-in user's summary on my page: name, verification, avatar with an overlay icon and the
 * e-mail address, with [footer] below. It is the public profile summary with the e-mail in the
 * description line.
 *
 * The avatar tooltip is not drawn here; [showTooltip] and [onTooltipDisplayed] are accepted so the
 * caller's state stays as it is.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun UserSummary(
    modifier: Modifier = Modifier,
    displayName: String,
    userVerified: Boolean,
    avatar: String?,
    onAvatarClick: () -> Unit,
    showTooltip: Boolean,
    onTooltipDisplayed: () -> Unit,
    email: String?,
    @DrawableRes overlayIcon: Int?,
    @StringRes overlayIconDescription: Int?,
    footer: @Composable () -> Unit,
) {
    UserSummary(
        modifier = modifier,
        name = displayName,
        verified = userVerified,
        avatarUrl = avatar,
        description = email,
        badgeIcon = overlayIcon,
        badgeIconContentDescription = overlayIconDescription,
        onAvatarClick = onAvatarClick,
        extraContent = footer,
    )
}
