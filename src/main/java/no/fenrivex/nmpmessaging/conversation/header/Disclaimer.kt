/*
 * Shows the messaging disclaimer string as subtle Detail-style text, centered across the full
 * width.
 */
package no.fenrivex.nmpmessaging.conversation.header

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.nmpmessaging.R

@Composable
fun Disclaimer() {
    // Filling the width lets TextAlign.Center center each line across the whole row, not just
    // inside a text-sized box.
    WarpText(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(id = R.string.messaging_disclaimer_message),
        textAlign = TextAlign.Center,
        color = WarpTheme.colors.text.subtle,
        style = WarpTextStyle.Detail,
    )
}
