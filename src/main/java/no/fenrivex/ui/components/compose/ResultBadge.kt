/*
 * Draws small text badges with an optional leading icon. Every badge variant delegates to
 * ResultBadge, which paints a Surface in the given shape and colour and places a padded Row of
 * icon and text inside it. The variants differ only in background and content colours, in whether
 * an icon is shown, and in shape. The shape is either all corners rounded or, for the "ForImages"
 * variants and MobilePhoneBadge, only top-start and bottom-end rounded with the other two corners
 * square. The public FiksFerdigBadge functions pick a shape and pass it to a private overload that
 * owns the warning colours and ship icon.
 */
package no.fenrivex.ui.components.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import theme.FinnTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.theme.WarpTheme

@PreviewLight
@PreviewDark
@Composable
private fun ResultBadgePreview() {
    FinnThemePreview {
        Column(
            verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
            horizontalAlignment = Alignment.Start,
        ) {
            FiksFerdigBadgeForImages("Product name")
            FiksFerdigBadge("Product name")
            DefaultBadgeForImages("Smidig bilhandel")
            DefaultBadgeRound("Promoted ad")
        }
    }
}

/**
 * Rounds only the top-start and bottom-end corners with badgeCornerRadius and leaves the other two
 * at 0.dp.
 */
@Composable
fun FiksFerdigBadgeForImages(
    text: String,
    modifier: Modifier = Modifier,
) {
    FiksFerdigBadge(
        text = text,
        shape = RoundedCornerShape(
            topStart = FinnTheme.dimensions.badgeCornerRadius,
            topEnd = 0.dp,
            bottomEnd = FinnTheme.dimensions.badgeCornerRadius,
            bottomStart = 0.dp
        ),
        modifier = modifier
    )
}

@Composable
fun FiksFerdigBadge(
    text: String,
    modifier: Modifier = Modifier,
) {
    // Passing shape selects the private overload below. Without that argument this call would
    // resolve to this same function.
    FiksFerdigBadge(
        text = text,
        shape = RoundedCornerShape(FinnTheme.dimensions.badgeCornerRadius),
        modifier = modifier
    )
}

/**
 * Holds the warning colour scheme shared by both public FiksFerdig badges, so a colour change here
 * affects both.
 */
@Composable
private fun FiksFerdigBadge(
    text: String,
    shape: Shape,
    modifier: Modifier = Modifier,
) {
    // Read once so the icon tint and the text colour always match.
    val contentColor = FinnTheme.warpColors.icon.warning
    // This icon comes from no.fenrivex.dna.R, unlike the other drawables in this file, and is
    // sized iconSizeSmall with no accessibility description.
    ResultBadge(
        text = text,
        color = FinnTheme.warpColors.background.warningSubtle,
        textColor = contentColor,
        modifier = modifier,
        shape = shape,
        icon = {
            Icon(
                painter = painterResource(id = no.fenrivex.dna.R.drawable.ic_torget_ship),
                tint = contentColor,
                contentDescription = null,
                modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall)
            )
        },
    )
}

/**
 * Uses the Warp roundedMedium shape instead of badgeCornerRadius and draws no icon.
 */
@Composable
fun DefaultBadgeRound(
    text: String,
    modifier: Modifier = Modifier,
) {
    ResultBadge(
        text = text,
        color = FinnTheme.warpColors.components.badge.infoBackground,
        textColor = FinnTheme.warpColors.text.default,
        modifier = modifier,
        shape = WarpTheme.shapes.roundedMedium,
        icon = null,
    )
}

/**
 * Unlike the FiksFerdig badges, the icon is tinted icon.info while the text uses text.default, so
 * the icon and text colours differ. The background is sponsoredBackground, and the shape uses the
 * image-style corners.
 */
@Composable
fun MobilePhoneBadge(
    text: String,
    modifier: Modifier = Modifier,
) {
    val contentColor = FinnTheme.warpColors.icon.info
    ResultBadge(
        text = text,
        color = FinnTheme.warpColors.components.badge.sponsoredBackground,
        textColor = FinnTheme.warpColors.text.default,
        modifier = modifier,
        shape = RoundedCornerShape(
            topStart = FinnTheme.dimensions.badgeCornerRadius,
            topEnd = 0.dp,
            bottomEnd = FinnTheme.dimensions.badgeCornerRadius,
            bottomStart = 0.dp
        ),
        icon = {
            Icon(
                painter = painterResource(id = R.drawable.ic_refurbished_phone),
                tint = contentColor,
                contentDescription = null,
                modifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall)
            )
        }
    )
}

/**
 * Same colours as DefaultBadgeForImages, but all four corners are rounded with badgeCornerRadius.
 */
@Composable
fun DefaultBadge(
    text: String,
    modifier: Modifier = Modifier
) {
    ResultBadge(
        text = text,
        color = FinnTheme.warpColors.components.badge.infoBackground,
        textColor = FinnTheme.warpColors.text.default,
        modifier = modifier,
        shape = RoundedCornerShape(FinnTheme.dimensions.badgeCornerRadius),
        icon = null,
    )
}

@Composable
fun DefaultBadgeForImages(
    text: String,
    modifier: Modifier = Modifier
) {
    // Same colours as DefaultBadge, but only the top-start and bottom-end corners are rounded.
    ResultBadge(
        text = text,
        color = FinnTheme.warpColors.components.badge.infoBackground,
        textColor = FinnTheme.warpColors.text.default,
        modifier = modifier,
        shape = RoundedCornerShape(
            topStart = FinnTheme.dimensions.badgeCornerRadius,
            topEnd = 0.dp,
            bottomEnd = FinnTheme.dimensions.badgeCornerRadius,
            bottomStart = 0.dp
        ),
        icon = null,
    )
}

/**
 * Shared base for every badge. textStyle defaults to typography.detail, and a null icon gives a
 * text-only badge. The caller's modifier goes on the Surface, so sizing and positioning apply to
 * the whole badge including its background.
 */
@Composable
fun ResultBadge(
    text: String,
    color: Color,
    textColor: Color,
    modifier: Modifier = Modifier,
    shape: Shape,
    textStyle: TextStyle = FinnTheme.typography.detail,
    icon: @Composable (() -> Unit)? = null,
) {
    Surface(
        modifier = modifier,
        shape = shape,
        color = color,
    ) {
        // The padding sits inside the Surface, so the background extends behind it. spacedBy only
        // adds a gap between children, so a text-only badge has no extra space before the text.
        Row(
            modifier = Modifier.padding(
                horizontal = FinnTheme.dimensions.paddingSmall,
                vertical = FinnTheme.dimensions.paddingXSmall
            ),
            horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingXSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When icon is null nothing is emitted, and the Row holds only the text.
            icon?.invoke()
            Text(
                text = text,
                color = textColor,
                style = textStyle
            )
        }
    }
}

/**
 * A public preview wrapped in FinnTheme directly rather than in a preview helper.
 */
@Preview
@Composable
fun BadgePreview() {
    FinnTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            FiksFerdigBadge("Fiks ferdig")
            DefaultBadge("Sparkesertifisert")
            DefaultBadgeForImages("Sparkesertifisert")
        }
    }
}
