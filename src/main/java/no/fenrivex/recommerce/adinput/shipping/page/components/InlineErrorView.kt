/*
 * Shows a negative-colored detail message saying nothing is selected, but only while hasSelection
 * is false.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.R

@Composable
fun InlineErrorView(hasSelection: Boolean, modifier: Modifier = Modifier) {
    // When a selection exists, nothing is emitted, so the caller's modifier only applies while the
    // message is shown.
    if (!hasSelection) {
        WarpText(
            text = stringResource(id = R.string.ad_editor_shipping_error_none_selected),
            style = WarpTextStyle.Detail,
            color = WarpTheme.colors.text.negative,
            modifier = modifier
        )
    }
}
