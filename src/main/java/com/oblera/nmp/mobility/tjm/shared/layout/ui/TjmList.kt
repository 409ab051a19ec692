/*
 * Renders a list model as a vertical Column of body-text rows, with the marker chosen by the list
 * style: a bullet, a 1-based number or a check icon beside the text. An Unknown style falls back
 * to the same bullet rendering as Disc. An empty item list renders an empty Column.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.mobility.tjm.shared.R
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun TjmList(list: TjmItemModel.TjmList) {
    Column {
        when (list.style) {
            TjmItemModel.TjmList.Style.Disc -> {
                // Each item becomes one WarpText, prefixed with a bullet and a space.
                list.items.forEach {
                    WarpText(
                        text = "• $it",
                        style = WarpTextStyle.Body,
                    )
                }
            }
            TjmItemModel.TjmList.Style.Decimal -> {
                list.items.forEachIndexed { index, item ->
                    val number = index + 1
                    WarpText(
                        text = "$number. $item",
                        style = WarpTextStyle.Body,
                    )
                }
            }
                TjmItemModel.TjmList.Style.Checked -> {
                    list.items.forEach {
                        // Each checked item is its own Row with space1 below it, so this style
                        // spaces its items apart while the other styles stack their texts with no
                        // padding.
                        Row(
                            Modifier.padding(bottom = WarpTheme.dimensions.space1),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The icon is decorative and so has no content description, and
                            // space05 separates it from the text. Both children use
                            // alignByBaseline, so the Row lines them up on a shared baseline
                            // rather than by the Top alignment set above.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_check),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(end = WarpTheme.dimensions.space05)
                                    .alignByBaseline(),
                                tint = WarpTheme.colors.icon.active,
                            )
                            WarpText(
                                text = it,
                                modifier = Modifier.alignByBaseline(),
                                style = WarpTextStyle.Body,
                            )
                        }
                    }
                }
                // Unknown repeats the Disc rendering exactly, so an unrecognised style still shows
                // as a bulleted list.
                TjmItemModel.TjmList.Style.Unknown -> {
                    list.items.forEach {
                        WarpText(
                            text = "• $it",
                            style = WarpTextStyle.Body,
                        )
                    }
                }
            }
        }
}
