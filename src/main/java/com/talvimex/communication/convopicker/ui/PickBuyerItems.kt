/*
 * Compose building blocks for a screen where a user picks a buyer: a title header, an intro
 * paragraph, one clickable row per candidate user and a closing "none of these" row. Each
 * clickable row owns a remembered interaction source with a ripple and passes taps straight to the
 * caller's onClick, so selection handling stays with the caller. User rows get their avatar
 * address from getProfileImage. ArrowRightIcon draws the shared trailing chevron on both row
 * kinds.
 */
package com.talvimex.communication.convopicker.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import com.talvimex.communication.convopicker.domain.UserItem

import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.nmpmessaging.R

/**
 * Padding is applied twice, so the bottom gap is space2 from the first call plus space2 from the
 * second, double the other sides.
 */
@Composable
fun PickBuyerHeader(text: String) {
    WarpText(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpDimensions.space2)
            .padding(bottom = WarpDimensions.space2),
        style = WarpTextStyle.Title3
    )
}

@Composable
fun PickBuyerIntro() {
    WarpText(
        text = stringResource(R.string.pickbuyer_intro),
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpDimensions.space2),
        style = WarpTextStyle.Body
    )
}

/**
 * clickable comes before both padding calls, so the padded area inside the full-width row is also
 * part of the touch target and ripple.
 */
@Composable
fun PickBuyerItem(user: UserItem, onClick: () -> Unit) {
    // remember keeps one interaction source across recompositions, so ripple state survives
    // redraws of this row.
    val interactionSource = remember { MutableInteractionSource() }

    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    onClick = onClick
                )
                .padding(horizontal = WarpDimensions.space3)
                .padding(vertical = WarpDimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The avatar drawable is used both while loading and on failure, cropped to fill a
            // 40dp circle.
            GlideImage(
                imageModel = getProfileImage(user),
                contentScale = ContentScale.Crop,
                placeHolder = painterResource(id = R.drawable.avatar),
                error = painterResource(id = R.drawable.avatar),
                previewPlaceholder = R.drawable.person_placeholder,
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
            )

            // weight(1f) gives the name all width left after the avatar, which keeps the chevron
            // at the row's end; a null name renders as empty text and long names are cut to one
            // line with an ellipsis.
            WarpText(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = WarpDimensions.space1, end = WarpDimensions.space1),
                text = user.name ?: "",
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            ArrowRightIcon()
        }
        // The divider sits inside the Column but outside the clickable Row, so it separates rows
        // without taking taps.
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = WarpDimensions.space2),
            color = WarpTheme.colors.border.default
        )
    }

}

/**
 * Unlike user rows, this row has no divider and enforces the Material minimum touch size; its
 * label comes from the convopicker module's R class, not the imported one.
 */
@Composable
fun PickBuyerNoneItem(onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick
            )
            .fillMaxWidth()
            .minimumInteractiveComponentSize()
            .padding(horizontal = WarpDimensions.space3)
            .padding(vertical = WarpDimensions.space2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpText(
            modifier = Modifier
                .padding(horizontal = WarpDimensions.space1)
                .weight(1f),
            text = stringResource(id = com.talvimex.communication.convopicker.R.string.pickbuyer_none_of_these)
        )
        ArrowRightIcon()
    }
}

/**
 * Only the last path segment is checked, and case-sensitively: ".../avatars/default_2.png" yields
 * null, while ".../default/u1.jpg" keeps its URL because "u1.jpg" lacks "default".
 */
@Composable
fun getProfileImage(user: UserItem): UrlResolver {
    val url = user.avatarUrl
    // Default avatars are treated as missing so the placeholder is shown instead
    val imageToDisplay = if (url == null || url.substringAfterLast("/").contains("default")) {
        null
    } else {
        url
    }
    // A null result is passed on as an empty string, with AddUrlDim.NONE.
    return UrlResolver(imageToDisplay ?: "", UrlResolver.AddUrlDim.NONE)
}

/**
 * Small chevron with the subtle icon tint, placed after the row's weighted text.
 */
@Composable
fun ArrowRightIcon() {
    WarpIcon(
        icon = WarpIconResources.chevronRight,
        size = WarpDimensions.icon.small,
        tint = WarpTheme.colors.icon.subtle,
    )
}
