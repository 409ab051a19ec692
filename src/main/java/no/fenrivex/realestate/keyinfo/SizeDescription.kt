/*
 * Shows a size-description heading above an HTML body in a platform TextView, using the same
 * heading and link handling as the sales-costs section. Here the body keeps the color from its
 * text appearance, and its text is set only in update.
 */
package no.fenrivex.realestate.keyinfo

import android.text.method.LinkMovementMethod
import android.widget.TextView

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat

import no.fenrivex.realestate.R

import theme.FinnTheme

@Composable
fun SizeDescription(
    modifier: Modifier = Modifier,
    text: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.size_description),
            modifier = Modifier.fillMaxWidth(),
            style = FinnTheme.typography.title3Strong
        )
        // The factory leaves the TextView empty, and update fills it right after creation and
        // again whenever text changes.
        AndroidView(
            factory = {
                TextView(it).apply {
                    // This lets taps on links in the HTML body work.
                    this.movementMethod = LinkMovementMethod.getInstance()
                    this.setTextAppearance(no.fenrivex.dna.R.style.FinnType_Body)
                }
            },
            modifier = Modifier
                .padding(top = FinnTheme.dimensions.paddingMedium),
            update = { it.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT) }
        )
    }
}
