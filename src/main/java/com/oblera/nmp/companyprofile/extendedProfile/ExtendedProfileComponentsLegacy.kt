/*
 * Builds the contact block for one agent in an extended company profile with Jetpack Compose.
 * AgentLegacy reads a ContactModel and an optional RealtorProfileInfo, and draws an avatar, a
 * profile button with a callout bubble, the name, the title, the phone numbers and a send-message
 * link. It uses ExtendedProfileButton and ExtendedProfileCalloutView for the profile entry. It
 * keeps no state. Taps go out through the caller's callbacks as plain strings: a phone number, the
 * email or the profile URL.
 */
package com.oblera.nmp.companyprofile.extendedProfile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowRow
import com.oblera.nmp.companyprofile.R
import com.oblera.nmp.companyprofile.RealtorProfileInfo
import com.oblera.nmp.companyprofile.model.ContactModel
import com.oblera.nmp.warp.components.DefaultWarpCalloutColors
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.shapes.calloutShape
import com.oblera.nmp.warp.components.utils.Edge
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

/**
 * Puts a Row, the optional name and title texts and a FlowRow directly into the caller's layout
 * scope without wrapping them in a container, so the caller's parent decides how they sit: a
 * Column stacks them, while a Box would overlap them. Each callback defaults to a no-op, so
 * unwired taps do nothing.
 */
@Composable
public fun AgentLegacy(
    agent: ContactModel,
    info: RealtorProfileInfo?,
    textColor: Color,
    phoneNumberClicked: (String) -> Unit = {},
    sendMessageClicked: (String) -> Unit = {},
    profileUrlClicked: (String) -> Unit = {},
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // When there is no image, the profile button starts at the left edge of the row, offset
        // only by the button's own paddingXSmall start padding.
        if (agent.image.isNotNullOrEmpty()) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = 0.dp,
                        end = FinnTheme.dimensions.paddingMedium,
                        bottom = FinnTheme.dimensions.paddingSmall,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The image is cropped to fill a 72dp square and then clipped to a circle. Crop
                // keeps the aspect ratio, so a non-square photo loses its edges rather than being
                // stretched.
                GlideImage(
                    agent.image, modifier = Modifier
                        .size(72.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // The button and callout show only when info is non-null and its profileUrl is non-null.
        // The captured profileUrl is the value handed to profileUrlClicked on each tap.
        info?.profileUrl?.let { profileUrl ->
            ExtendedProfileButton(
                text = stringResource(id = R.string.companyprofile_realtor_profile),
                onClick = { profileUrlClicked(profileUrl) },
            )
            // Edge.Leading is passed to calloutShape as the arrow edge for the bubble. The
            // caller's start padding is applied before the shape modifiers, so it adds space
            // outside the bubble.
            ExtendedProfileCalloutView(
                modifier = Modifier.padding(start = FinnTheme.dimensions.paddingSmall),
                text = stringResource(id = R.string.companyprofile_realtor_profile_callout),
                edge = Edge.Leading,
            )
        }
    }

    // name:
    agent.name?.let { name ->
        Text(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = 0.dp,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = FinnTheme.dimensions.paddingXSmall
            ),
            text = name,
            color = textColor,
            style = FinnTheme.typography.bodyStrong
        )
    }

    // title:
    agent.title?.let { title ->
        Text(
            modifier = Modifier.padding(
                start = FinnTheme.dimensions.paddingMedium,
                top = 0.dp,
                end = FinnTheme.dimensions.paddingMedium,
                bottom = 0.dp,
            ),
            text = title,
            color = textColor,
            style = FinnTheme.typography.detail
        )
    }

    // FlowRow wraps its items onto new lines when the width runs out. With an empty phone list,
    // only the send-message item is shown.
    FlowRow {
        // phone numbers:
        agent.phone.forEach {
            // Each Text captures its own `it`, so a tap reports the number that was tapped and not
            // the last one in the list.
            Text(
                modifier = Modifier
                    .padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingSmall,
                        end = FinnTheme.dimensions.paddingMedium,
                        bottom = 0.dp
                    )
                    .clickable { phoneNumberClicked(it) },
                text = it,
                color = textColor,
                style = FinnTheme.typography.body,
            )
        }

        // send message:
        Text(
            modifier = Modifier
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingSmall,
                    end = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium
                )
                .clickable { sendMessageClicked(agent.email) },
            text = stringResource(id = no.fenrivex.dna.R.string.send_message),
            color = textColor,
            style = FinnTheme.typography.body,
        )
    }
}

/**
 * The callout colour defaults can be replaced per call. A null style is passed through to WarpText
 * unchanged.
 */
@Composable
public fun ExtendedProfileCalloutView(
    modifier: Modifier,
    text: String,
    colors: DefaultWarpCalloutColors = DefaultWarpCalloutColors(
        Color(0xFF47474F),
        Color(0xFFCDFEE5),
        Color(0xFF2EE69F),
    ),
    edge: Edge,
    style: WarpTextStyle? = WarpTextStyle.Caption,
) {

    val borderWidth = WarpTheme.dimensions.borderWidth2

    // Modifiers apply in order: the caller's modifier, then shadow, border and background, then
    // the inner padding last. Because the padding comes last, it falls inside the painted area and
    // spaces the text away from the border.
    Box(
        modifier = modifier
            .shadow(
                elevation = 0.5.dp,
                shape = calloutShape(arrowEdge = edge),
            )
            .border(
                width = borderWidth,
                color = colors.border,
                shape = calloutShape(arrowEdge = edge),
            )
            .background(
                colors.background
            )
            .padding(
                start = WarpTheme.dimensions.space25,
                top = WarpTheme.dimensions.space1,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space1,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05),
        ) {
            // softWrap lets long callout text break across lines within the available width
            // instead of staying on a single line.
            WarpText(
                text = text,
                color = colors.text,
                style = style,
                softWrap = true,
            )
        }
    }
}

/**
 * A small button with a fixed background and text colour set by ButtonStyle.Custom instead of the
 * theme defaults. Its start padding gives a little space between it and the avatar when the avatar
 * is shown.
 */
@Composable
public fun ExtendedProfileButton(text: String, onClick: () -> Unit) {
    FinnButton(
        modifier = Modifier.padding(start = FinnTheme.dimensions.paddingXSmall),
        text = text,
        onClick = onClick,
        style = ButtonStyle.Custom(
            size = ButtonSize.Small,
            backgroundColor = Color(0xFF0063FB),
            textColor = Color(0xFFFFFFFF)
        ),
    )
}
