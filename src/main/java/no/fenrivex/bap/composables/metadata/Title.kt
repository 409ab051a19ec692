package no.fenrivex.bap.composables.metadata

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle

/**
 * A section heading on the item page, marked as a heading for screen readers.
 */
@Composable
fun Title(
    text: String,
    modifier: Modifier = Modifier,
    style: WarpTextStyle = WarpTextStyle.Title3,
) {
    WarpText(
        text = text,
        modifier = modifier.semantics { heading() },
        style = style,
    )
}
