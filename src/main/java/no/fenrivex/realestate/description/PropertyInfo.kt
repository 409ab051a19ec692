/*
 * Shows a list of property information sections inside an expandable container capped at 200 dp.
 * Expansion state is hoisted: the caller passes expanded and receives onToggleExpand, so it must
 * flip its own state for the toggle to change anything. Each entry contributes an optional title
 * and optional content. Content flagged as HTML goes through an Android TextView so its links can
 * be tapped and its text selected, while plain content uses a Compose Text.
 */
package no.fenrivex.realestate.description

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import no.fenrivex.expandablelayout.Expandable
import no.fenrivex.nam2data.RealestatePropertyInfo

import theme.FinnTheme

@Composable
fun PropertyInfo(
    expanded: Boolean,
    onToggleExpand: () -> Unit,
    modifier: Modifier = Modifier,
    propertyInfos: List<RealestatePropertyInfo>,
) {
    // An empty list renders nothing at all, including no show-more control.
    if (propertyInfos.isEmpty()) return
    // The column is handed to Expandable with a 200 dp maximum height and the
    // show-full-description label. How it clips and toggles is decided by Expandable.
    Expandable(
        expanded = expanded,
        onToggleExpand = onToggleExpand,
        modifier = modifier,
        maxHeight = 200.dp,
        showMoreText = stringResource(no.fenrivex.realestate.R.string.show_full_description),
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Entries render in list order. An entry whose title and content are both null adds
            // nothing.
            propertyInfos.forEach {
                it.title?.let { title ->
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(bottom = FinnTheme.dimensions.paddingMedium)
                            .fillMaxWidth(),
                        style = FinnTheme.typography.title3Strong,
                        textAlign = TextAlign.Start
                    )
                }
                // isHtml() on the entry picks the branch. A null content skips both branches,
                // leaving only the title.
                it.content?.let { content ->
                    if (it.isHtml()) {
                        // The factory runs once when the view is created. The text is set again in
                        // update, so it follows the current content.
                        AndroidView(
                            factory = { context ->
                                TextView(context).apply {
                                    // Without LinkMovementMethod, the link spans produced by
                                    // fromHtml would display but not respond to taps.
                                    movementMethod = LinkMovementMethod.getInstance()
                                    setTextIsSelectable(true)
                                    // Style and colour are set by hand because a classic TextView
                                    // does not pick up the Compose theme used by the plain-text
                                    // branch.
                                    setTextAppearance(no.fenrivex.dna.R.style.FinnType_Body)
                                    setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            no.fenrivex.dna.R.color.legacy_support_warp_text_default
                                        )
                                    )
                                    // Compact mode separates block elements with single line
                                    // breaks rather than blank lines.
                                    text = HtmlCompat.fromHtml(
                                        content,
                                        HtmlCompat.FROM_HTML_MODE_COMPACT,
                                    )
                                }
                            },
                            update = { view ->
                                view.text = HtmlCompat.fromHtml(
                                    content,
                                    HtmlCompat.FROM_HTML_MODE_COMPACT,
                                )
                            },
                            modifier = Modifier
                                .padding(bottom = FinnTheme.dimensions.paddingMedium)
                                .fillMaxWidth()
                        )
                    } else {
                        // Plain content is shown as is, with no markup parsing, so any tags in it
                        // would appear literally.
                        Text(
                            text = content,
                            modifier = Modifier
                                .padding(bottom = FinnTheme.dimensions.paddingMedium)
                                .fillMaxWidth(),
                            style = FinnTheme.typography.body,
                            textAlign = TextAlign.Start
                        )
                    }
                }
            }
        }
    }
}
