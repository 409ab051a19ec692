/*
 * Renders a shared-costs section made of a localized heading and the caller's text. The text is
 * parsed as HTML and shown in a classic TextView hosted through AndroidView, so links in it can be
 * tapped. A preview wraps the section in FinnTheme.
 */
package no.fenrivex.realestate.price

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import no.fenrivex.realestate.R
import theme.FinnTheme

@Composable
fun SharedCostsInclude(modifier: Modifier = Modifier, sharedCostIncludesText: String) {
    Column(modifier = modifier) {
        Text(
            stringResource(R.string.shared_costs_includes),
            modifier = Modifier.fillMaxWidth(),
            style = FinnTheme.typography.title3Strong,
            textAlign = TextAlign.Start
        )
        val finnTypeStyle = no.fenrivex.dna.R.style.FinnType_Body
        // The factory runs only when the view is first created, so the text appearance is set
        // once. The update block runs again on recomposition and replaces only the text.
        AndroidView(
            factory = { context ->
                TextView(context).apply {
                    // Without LinkMovementMethod, link spans from the parsed HTML would be drawn
                    // but would not respond to taps.
                    movementMethod = LinkMovementMethod.getInstance()
                    setTextAppearance(finnTypeStyle)
                }
            },
            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingMedium),
            update = { view ->
                view.text = HtmlCompat.fromHtml(sharedCostIncludesText, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        )
    }
}

@Preview
@Composable
private fun SharedCostsIncludePreview() {
    // Passes the shared lambda from the singleton object instead of building a new lambda here.
    FinnTheme(content = ComposableSingletonsPriceIncludes.`lambda-1`)
}
