/*
 * Shows a sales-costs section: a heading from a string resource above an HTML body that a platform
 * TextView renders, so links in the HTML can be tapped. The composable keeps no state: the caller
 * passes the HTML as salesCostText and a modifier for the outer column.
 */
package no.fenrivex.realestate.keyinfo

import android.text.method.LinkMovementMethod
import android.widget.TextView

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import no.fenrivex.realestate.R

import theme.FinnTheme

@Composable
fun SalesCost(
    modifier: Modifier = Modifier,
    salesCostText: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The heading fills the width and is aligned to the start edge, so it lines up with the
        // full-width body below.
        Text(
            text = stringResource(id = R.string.sales_costs),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            style = FinnTheme.typography.title3Strong
        )
        // AndroidView runs factory once to build and style the TextView, then runs update after
        // creation and again on recompositions that read a changed salesCostText.
        AndroidView(
            factory = {
                TextView(it).apply {
                    // Without LinkMovementMethod, URL spans from the HTML are drawn but do not
                    // respond to taps.
                    this.movementMethod = LinkMovementMethod.getInstance()
                    // The text appearance is applied before the explicit color, so the color set
                    // next overrides any color the style carries.
                    this.setTextAppearance(no.fenrivex.dna.R.style.FinnType_Body)
                    this.setTextColor(
                        ContextCompat.getColor(
                            it,
                            no.fenrivex.dna.R.color.legacy_support_warp_text_default
                        )
                    )
                    // The text is set here for the first layout and again in update, so a later
                    // recomposition with a different salesCostText changes the shown text.
                    this.text = HtmlCompat.fromHtml(
                        salesCostText,
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                }
            },
            update = { view ->
                view.text = HtmlCompat.fromHtml(
                    salesCostText,
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            },
            modifier = Modifier
                .padding(
                    top = FinnTheme.dimensions.paddingMedium
                )
                .fillMaxWidth()
                .wrapContentHeight()
        )
    }
}
