/*
 * Renders one row of a settings-style list as a shadowed, rounded card. MyPageItemView picks a
 * clickable or a plain Surface based on enabled. Both branches pass the same SettingsItem and flag
 * to MyPageItemContent, which lays out a leading icon slot, a title with an optional description,
 * and a trailing chevron or external-link icon. The enabled flag only changes colors and whether
 * taps are handled; the layout is the same in both states. MyPageItemPreview shows four
 * combinations under FinnTheme.
 */
package no.fenrivex.mypage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import no.fenrivex.dna.R
import no.fenrivex.kotlinext.isNotNullOrEmpty

import theme.FinnTheme

/**
 * Padding comes before shadow and clip in the modifier chain, so the shadow and rounded clip apply
 * to the padded-in area. The bottom padding leaves a gap between stacked cards.
 */
@Composable
fun MyPageItemView(
    item: SettingsItem,
    onClick: (() -> Unit),
    enabled: Boolean = true,
) {
    // A Surface built without onClick does not react to taps, so a disabled row keeps the same
    // size and shape but ignores input.
    when (enabled) {
        true -> Surface(modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium, end = FinnTheme.dimensions.paddingMedium, bottom = FinnTheme.dimensions.paddingSmall).shadow(FinnTheme.dimensions.elevationMedium, shape = FinnTheme.shapes.roundedCornerSmall).fillMaxWidth().clip(FinnTheme.shapes.roundedCornerSmall),
                        onClick = onClick,
                        shape = FinnTheme.shapes.roundedCornerSmall,
                        color = FinnTheme.warpColors.surface.elevated200) {
            MyPageItemContent(item, enabled)
        }

        // This uses the same modifier, shape and color as the enabled branch; only onClick is
        // missing, so any styling change must be made in both branches.
        false -> Surface(modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium, end = FinnTheme.dimensions.paddingMedium, bottom = FinnTheme.dimensions.paddingSmall).shadow(FinnTheme.dimensions.elevationMedium, shape = FinnTheme.shapes.roundedCornerSmall).fillMaxWidth().clip(FinnTheme.shapes.roundedCornerSmall),
                         shape = FinnTheme.shapes.roundedCornerSmall,
                         color = FinnTheme.warpColors.surface.elevated200) {
            MyPageItemContent(item, enabled)
        }
    }
}

@Composable
internal fun MyPageItemContent(item: SettingsItem, enabled: Boolean = true) {
    // Disabled rows draw the icons and title in subtle colors, while the description below is
    // subtle in both states.
    val iconColor = when (enabled) {
        true -> FinnTheme.warpColors.icon.default
        false -> FinnTheme.warpColors.icon.subtle
    }
    val textColor = when (enabled) {
        true -> FinnTheme.warpColors.text.default
        false -> FinnTheme.warpColors.text.subtle
    }
    Row(
        modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium, vertical = FinnTheme.dimensions.paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The Box keeps its fixed icon size even when item.icon is null, so titles start at the
        // same horizontal position whether or not a row has an icon.
        Box(
            modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium),
            contentAlignment = Alignment.TopStart,
        ) {
            if (item.icon != null) {
                // The icon reuses item.description as its accessibility text, so on a row without
                // a description the icon's contentDescription is null. toInt() turns the stored
                // icon value into the id that painterResource takes.
                Icon(
                    painter = painterResource(id = item.icon!!.toInt()),
                    contentDescription = item.description,
                    modifier = Modifier.size(FinnTheme.dimensions.iconSizeMedium),
                    tint = iconColor,
                )
            }
        }

        // weight(1f) gives the text column all the width left after the icon slot, which pushes
        // the trailing icon to the end of the row.
        Column(
            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium).weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // item.title is a string resource id resolved here, whereas item.description is
            // already a plain string.
            Text(
                text = stringResource(item.title),
                textAlign = TextAlign.Center,
                color = textColor,
                style = FinnTheme.typography.body,
            )
            // Null and empty descriptions both skip the second line, giving a title-only row; the
            // ?: "" fallback only satisfies the nullable type.
            if (item.description.isNotNullOrEmpty()) {
                Text(
                    text = item.description ?: "",
                    modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMicro),
                    textAlign = TextAlign.Center,
                    color = FinnTheme.warpColors.text.subtle,
                    style = FinnTheme.typography.detail,
                )
            }
        }

        // Both trailing variants share this size, so chevron and external-link rows line up.
        val iconModifier = Modifier.size(FinnTheme.dimensions.iconSizeSmall)
        // Native items get a decorative chevron with no content description. Other items get an
        // external-link icon announced with the open_in_browser string.
        if (item.isNative) {
            Icon(
                painter = painterResource(id = R.drawable.finn_chevron_right),
                contentDescription = null,
                modifier = iconModifier,
                tint = iconColor,
            )
        } else {
            Icon(
                painter = painterResource(id = R.drawable.ic_external_link_16dp),
                contentDescription = stringResource(id = R.string.open_in_browser),
                modifier = iconModifier,
                tint = iconColor,
            )
        }
    }
}

@Preview
@Composable
fun MyPageItemPreview() {
    // FinnTheme must wrap the content because every dimension, shape and color above is read from
    // it.
    FinnTheme {
        Column(modifier = Modifier.background(FinnTheme.warpColors.background.default)) {
            // Vertical padding applies to both top and bottom, so each Spacer adds a gap of twice
            // paddingSmall.
            Spacer(modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall))

            // Enabled, with a description: a full two-line row.
            MyPageItemView(item = SettingsItem(R.string.preview_lorem_short,
                                               stringResource(R.string.preview_lorem_mediumlong),
                                               R.drawable.ic_edit_24dp,
                                               true),
                           onClick = {},
                           enabled = true)

            Spacer(modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall))

            // Enabled, with a null description: only the title is shown.
            MyPageItemView(item = SettingsItem(R.string.finn_share,
                                               null,
                                               R.drawable.groups_24_svg,
                                               true),
                           onClick = {},
                           enabled = true)

            Spacer(modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall))

            // Disabled, with a description: subtle icon and title, and taps are ignored.
            MyPageItemView(item = SettingsItem(R.string.preview_lorem_short,
                                               stringResource(R.string.preview_lorem_mediumlong),
                                               R.drawable.ic_edit_24dp,
                                               true),
                           onClick = {},
                           enabled = false)

            Spacer(modifier = Modifier.padding(vertical = FinnTheme.dimensions.paddingSmall))

            // Disabled, with no description: the shortest disabled variant.
            MyPageItemView(item = SettingsItem(R.string.finn_share,
                                               null,
                                               R.drawable.ic_edit_24dp,
                                               true),
                           onClick = {},
                           enabled = false)
        }
    }
}
