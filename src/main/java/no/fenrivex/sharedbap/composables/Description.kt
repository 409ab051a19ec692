/*
 * Shows an ad description as an expandable block when its measured height exceeds a limit, and as
 * plain selectable text otherwise. Description turns the description into a plain string and
 * measures it against the screen width minus 32 dp. It then compares the resulting height with
 * collapsedSize. The caller owns the expansion state: it passes in expanded and receives taps
 * through onToggleExpand. In the tall case, TextSelectable draws the text in a platform TextView
 * whose line limit follows expanded.
 */
package no.fenrivex.sharedbap.composables

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import no.fenrivex.androidutils.ui.createDescriptionSpannable
import no.fenrivex.expandablelayout.BapExpandable
import no.fenrivex.sharedbap.R
import theme.FinnTheme
import kotlin.math.roundToInt

@Composable
@SuppressLint("SetTextI18n")
@Suppress("LongMethod", "UnusedPrivateMember")
fun Description(
    privateSellerButtonVisible: Boolean,
    expanded: Boolean,
    description: String,
    collapsedSize: Dp = 200.dp,
    onToggleExpand: () -> Unit
) {
    // Only the plain text of the spannable is kept, so any spans it builds are dropped before
    // measuring and display.
    val descriptionString = createDescriptionSpannable(description).toString()
    val density = LocalDensity.current
    val mediumDimen = 32.dp
    // The text width is the screen width minus 32 dp, in whole pixels. For example, a 360 dp
    // screen at density 2 gives (360 - 32) * 2 = 656 px.
    val maxWidth = with(density) { (LocalConfiguration.current.screenWidthDp.dp - mediumDimen).toPx().roundToInt() }
    val textStyle = FinnTheme.typography.body
    val textMeasurer = rememberTextMeasurer()
    // Measure the rendered text height to decide whether the description needs to be collapsible
    val measuredHeightInPx = remember(textMeasurer, description, density, textStyle) {
        // The measured pixel height is converted to Dp so that it can be compared directly with
        // collapsedSize.
        with(density) {
            textMeasurer.measure(
                AnnotatedString(descriptionString),
                textStyle,
                constraints = Constraints(maxWidth = maxWidth)
            )
                .size.height.toDp()
        }
    }
    // The comparison is strict, so text exactly collapsedSize tall (200 dp by default) is shown in
    // full without a toggle.
    if (measuredHeightInPx > collapsedSize) {
        BapExpandable(
            brushHeight = 100.dp,
            expanded = expanded,
            onToggleExpand = onToggleExpand,
            collapsedButtonString = stringResource(id = R.string.show_full_description)
        ) {
            TextSelectable(text = descriptionString, expanded = expanded)
        }
    } else {
        SelectionContainer {
            Text(
                text = descriptionString,
                modifier = if (privateSellerButtonVisible) {
                    Modifier.padding(
                        start = FinnTheme.dimensions.paddingMedium,
                        top = FinnTheme.dimensions.paddingMedium,
                        end = FinnTheme.dimensions.paddingMedium,
                    )
                } else {
                    Modifier.padding(FinnTheme.dimensions.paddingMedium)
                },
                style = FinnTheme.typography.body
            )
        }
    }
}

@SuppressLint("SetTextI18n")
@Composable
private fun TextSelectable(text: String, expanded: Boolean) {
    AndroidView(factory = {
        TextView(it).apply {
            // The text is set when the view is created. Later updates replace it if it changed and set maxLines.
            setTextAppearance(no.fenrivex.dna.R.style.FinnType_Body)
            setTextIsSelectable(true)
            setTextColor(ContextCompat.getColor(it, no.fenrivex.dna.R.color.text_primary))
            setText(text)
        }
    }, modifier = Modifier
        .padding(
            start = FinnTheme.dimensions.paddingMedium,
            top = FinnTheme.dimensions.paddingMedium,
            end = FinnTheme.dimensions.paddingMedium,
        )
        .animateContentSize(), update = {
        if (it.text.toString() != text) {
            // Setting the text only when the string differs avoids redundant setText calls on each
            // recomposition.
            it.setText(text)
        }
        it.maxLines = if (expanded) {
            // When expanded, the line limit is removed. When collapsed, the view is capped at 10
            // lines, and animateContentSize animates the height change between the two.
            Integer.MAX_VALUE
        } else {
            10
        }
    })
}
