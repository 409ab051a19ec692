/*
 * Renders a call-to-action row: a text label followed by a small right chevron, both tinted with
 * the same color. The row takes only the width its content needs. The label fills whatever width
 * the icon leaves, and it may wrap to more lines when the system font scale is large. Previews
 * cover light and dark mode at three font scales.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
internal fun CallToActionText(
    text: String,
    style: WarpTextStyle,
    color: Color
) {
    // IntrinsicSize.Max sizes the row to the widest intrinsic width of its children rather than
    // the full incoming constraint, so the chevron sits right after the label instead of at the
    // far edge.
    Row(
        modifier = Modifier.width(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Allow more lines when the user has a large font scale
        val maxLines = if (LocalConfiguration.current.fontScale >= 1.5f) 4 else 2
        // weight(1f) gives the text the width left after the unweighted icon is measured, and the
        // end padding keeps a gap before the chevron; for example, font scale 1.5 or 2 allows 4
        // lines, while 1.3 allows 2.
        WarpText(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(end = WarpTheme.dimensions.space05),
            color = color,
            style = style,
            maxLines = maxLines
        )
        // wrapContentWidth keeps the icon at its small icon size, so it is never squeezed by a
        // long label.
        WarpIcon(
            modifier = Modifier.wrapContentWidth(),
            icon = WarpIconResources.chevronRight,
            size = WarpTheme.dimensions.icon.small,
            color = color
        )
    }
}

/**
 * Font scale 1.5 is exactly the threshold that switches the label to four lines, so these previews
 * show both line limits.
 */
@Preview(uiMode = UI_MODE_NIGHT_NO, fontScale = 1f)
@Preview(uiMode = UI_MODE_NIGHT_YES, fontScale = 1f)
@Preview(uiMode = UI_MODE_NIGHT_NO, fontScale = 1.5f)
@Preview(uiMode = UI_MODE_NIGHT_YES, fontScale = 1.5f)
@Preview(uiMode = UI_MODE_NIGHT_NO, fontScale = 2f)
@Preview(uiMode = UI_MODE_NIGHT_YES, fontScale = 2f)
@Composable
fun PreviewCallToActionText() {
    NMPTheme {
        CallToActionText(
            text = "Text",
            style = WarpTextStyle.CaptionStrong,
            color = WarpTheme.colors.text.subtle
        )
    }
}
