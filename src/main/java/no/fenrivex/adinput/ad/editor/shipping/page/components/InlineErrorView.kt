/*
 * Shows the none-selected error string in the critical text color when isValid is false.
 */
package no.fenrivex.adinput.ad.editor.shipping.page.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.adinput.R
import theme.FinnTheme

@Composable
internal fun InlineErrorView(
    isValid: Boolean,
    modifier: Modifier = Modifier
) {
    // When valid, nothing is emitted, so the view takes no layout space.
    if (!isValid) {
        Text(
            modifier = modifier,
            color = FinnTheme.colors.textCritical,
            text = stringResource(R.string.ad_editor_shipping_error_none_selected),
            style = FinnTheme.typography.detail,
        )
    }
}
