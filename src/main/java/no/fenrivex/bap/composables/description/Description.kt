/*
 * Renders an ad description as selectable text, choosing between plain text and a collapsible
 * Expandable. It makes that choice by measuring the text's full height at screen width minus 32dp.
 * Description keeps its own expanded state, seeded from isInitiallyExpanded. Both the Expandable
 * toggle and a tap on the text flip that state and also call the caller's onToggleExpand.
 * TextSelectable wraps a platform TextView whose maxLines follows that state.
 */
package no.fenrivex.bap.composables.description

import android.widget.TextView
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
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
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import kotlin.math.roundToInt
import no.fenrivex.androidutils.ui.createDescriptionSpannable
import no.fenrivex.bap.R
import no.fenrivex.bap.composables.expandable.Expandable
import no.fenrivex.dna.R as DnaR

@Composable
fun Description(
    description: String,
    intialMaxSize: Dp = 200.dp,
    isInitiallyExpanded: Boolean,
    onToggleExpand: () -> Unit,
) {
    // Because remember has no key, this is seeded only once, and later changes to
    // isInitiallyExpanded don't reset it.
    val isExpandedState = remember {
        mutableStateOf(isInitiallyExpanded)
    }

    val density = LocalDensity.current
    // This is the pixel max width for measuring. For example, a 360dp screen gives 328dp, which is
    // 656px at density 2.
    val screenWidth =
        with(density) { (LocalConfiguration.current.screenWidthDp.dp - 32.dp).toPx().roundToInt() }
    val measurer = rememberTextMeasurer()
    val typography = WarpTheme.typography.body

    val isExpanded = isExpandedState.value
    // toString flattens the spannable to plain characters, so spans don't reach the views below.
    // The value is recomputed when the description or the expansion changes.
    val formattedDescription = remember(isExpanded, description) {
        createDescriptionSpannable(description).toString()
    }

    // Height of the full text at screen width, used to decide whether it should be collapsible
    val descriptionHeight = remember(description, isExpanded) {
        with(density) {
            measurer.measure(
                AnnotatedString(formattedDescription),
                style = typography,
                constraints = Constraints(maxWidth = screenWidth)
            ).size.height.toDp()
        }
    }

    // The comparison is strict. With the default 200dp, text measured at 240dp becomes
    // collapsible, while text at exactly 200dp is shown in full.
    if (descriptionHeight > intialMaxSize) {
        // The toggle and a tap on the text both notify the caller first and then flip the local
        // state, so both change together.
        Expandable(
            height = 100.dp,
            expanded = isExpanded,
            onToggleExpand = {
                onToggleExpand.invoke()
                isExpandedState.value = !isExpandedState.value
            },
            showMoreText = stringResource(id = R.string.bap_show_full_description),
            content = {
                TextSelectable(
                    modifier = Modifier.padding(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space2,
                    ),
                    text = formattedDescription,
                    onClick = {
                        onToggleExpand.invoke()
                        isExpandedState.value = !isExpandedState.value
                    },
                    isExpanded = isExpandedState.value,
                )
            },
        )
    } else {
        // Short text is shown as Compose text, padded on all sides, with no tap handling.
        SelectionContainer {
            WarpText(
                text = formattedDescription,
                modifier = Modifier.padding(WarpTheme.dimensions.space2)
            )
        }
    }
}

/**
 * Hosts a selectable TextView. animateContentSize smooths the height change when maxLines
 * switches.
 */
@Composable
private fun TextSelectable(modifier: Modifier = Modifier, text: String, onClick: () -> Unit, isExpanded: Boolean) {
    val mod = modifier.animateContentSize()
    // The factory runs once, so style and listener are set only at creation. On
    // recomposition, update re-applies the text when it changes and maxLines.
    AndroidView(
        modifier = mod,
        factory = { context ->
            TextView(context).apply {
                setTextAppearance(DnaR.style.FinnType_Body)
                setTextIsSelectable(true)
                setOnClickListener {
                    onClick()
                }
                setTextColor(ContextCompat.getColor(this.context, DnaR.color.legacy_support_warp_text_default))
                setText(text)
            }
        },
        update = {
            if (it.text.toString() != text) {
                // The text is only set when the string actually differs, so a recomposition with
                // the same description leaves the view's text untouched.
                it.setText(text)
            }
            it.maxLines = if (isExpanded) {
                // When expanded, the line count is unlimited.
                Int.MAX_VALUE
            } else {
                // When collapsed, the view shows at most 10 lines.
                10
            }
        }
    )
}
