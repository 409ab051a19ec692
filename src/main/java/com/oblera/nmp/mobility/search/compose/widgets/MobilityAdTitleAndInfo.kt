package com.oblera.nmp.mobility.search.compose.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Composable Cell meant for the Ad data - a title, followed by a subtitle, and finally a specs line
 *
 * @param title String title of the cell
 * @param subtitle Optional String subtitle of the cell
 * @param subtitleColor Optional Color to be applied to the subtitle
 * @param subtitleStyle Optional WarpTextStyle to be applied to the subtitle
 * @param info Optional String info line of the cell
 * @param infoColor Optional Color to be applied to the info
 * @param infoStyle Optional WarpTextStyle to be applied to the info
 */
@Composable
fun MobilityAdTitleAndInfo(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    subtitleColor: Color = WarpTheme.colors.text.subtle,
    subtitleStyle: WarpTextStyle = WarpTextStyle.Caption,
    info: String? = null,
    infoColor: Color = WarpTheme.colors.text.default,
    infoStyle: WarpTextStyle = WarpTextStyle.CaptionStrong,
) {

    // Title lines shrink as other lines appear: 3 when subtitle and info are both null or blank, 1
    // when both have text, and 2 when only one does. Blank counts as absent here, while the
    // rendering below checks only for null.
    val maxLines =
        if (subtitle.isNullOrBlank() && info.isNullOrBlank()) {
            3
        } else if (!subtitle.isNullOrBlank() && !info.isNullOrBlank()) {
            1
        } else {
            2
        }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = title,
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.BodyStrong,
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis
        )
        // The small gap sits inside the let, so it appears only when a subtitle is given.
        subtitle?.let {
            Spacer(Modifier.fillMaxWidth().height(WarpTheme.dimensions.space025))
            WarpText(
                text = it,
                color = subtitleColor,
                style = subtitleStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // This gap is drawn even when info is null, so the column always ends with space05 below
        // the title block.
        Spacer(Modifier.fillMaxWidth().height(WarpTheme.dimensions.space05))
        info?.let {
            WarpText(
                text = it,
                color = infoColor,
                style = infoStyle,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
