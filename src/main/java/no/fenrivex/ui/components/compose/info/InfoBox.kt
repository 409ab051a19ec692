package no.fenrivex.ui.components.compose.info

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * A box with a [title] and a [message], framed by the info border: a thin outline with a thick
 * stripe on the start edge.
 */
@Composable
fun InfoBox(modifier: Modifier = Modifier, title: String, message: String) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .infoBorder(
                strokeWidth = WarpTheme.dimensions.borderWidth1,
                cornerRadius = WarpTheme.dimensions.borderRadius3,
                color = WarpTheme.colors.border.infoSubtle,
                startRectangleColor = WarpTheme.colors.border.info,
            )
            .padding(WarpTheme.dimensions.space2),
    ) {
        WarpText(text = title, style = WarpTextStyle.BodyStrong)
        WarpText(text = message, modifier = Modifier.padding(top = WarpTheme.dimensions.space05))
    }
}
