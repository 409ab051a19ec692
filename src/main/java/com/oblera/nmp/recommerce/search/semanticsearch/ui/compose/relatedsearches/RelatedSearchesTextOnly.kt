/*
 * Renders a list of related search suggestions as a titled column of tappable text chips. The
 * title comes from a string resource, and there is one chip per suggestion string in the view
 * state. Tapping a chip reports the tap through the tracking callback and then passes an action
 * back to the caller. Neither composable holds state of its own. The preview functions render the
 * same three suggestions under different titles, font scales and night modes.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.ClickSuggestionViewTracking
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.SemanticSearchTrackingEvent
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SetSearchText
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchTextOnlyViewStateViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Builds the column from the view state: the title first, then a chip for each suggestion, in list
 * order. If the suggestion list is empty, only the title is shown.
 */
@Suppress("MagicNumber")
@Composable
fun RelatedSearchesTextOnly(
    modifier: Modifier = Modifier,
    viewState: RelatedSearchTextOnlyViewStateViewState,
    onRelatedSearchClicked: (SemanticSearchAction) -> Unit,
    sendTracking: (SemanticSearchTrackingEvent) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The caller's modifier is applied to the title only, chained before the bottom padding.
        // The column and the chips below it never receive that modifier.
        WarpText(
            text = stringResource(viewState.title),
            style = WarpTextStyle.Title4, modifier = modifier.padding(bottom = WarpTheme.dimensions.space2)
        )

        // The index is the zero-based position of the suggestion in the list, so "office desk" in
        // the previews has index 1. The view state's single aiGenerated flag is passed to every
        // chip.
        viewState.suggestions.forEachIndexed { index, suggestion ->
            RelatedSearchText(
                relatedSearchText = suggestion,
                index = index,
                aiGenerated = viewState.aiGenerated,
                onRelatedSearchClicked = onRelatedSearchClicked,
                sendTracking = sendTracking
            )
        }
    }
}

/**
 * Draws one bordered, clickable chip with a search icon and the suggestion text, both tinted in
 * the link colour.
 */
@Suppress("MagicNumber")
@Composable
fun RelatedSearchText(
    modifier: Modifier = Modifier,
    relatedSearchText: String,
    index: Int,
    aiGenerated: Boolean,
    onRelatedSearchClicked: (SemanticSearchAction) -> Unit,
    sendTracking: (SemanticSearchTrackingEvent) -> Unit
) {
    // The bottom spacing is applied before the background and border, so the gap between chips
    // stays unpainted. The later padding insets the content from the border. On click, the
    // tracking event is sent before the SetSearchText action, and both carry the same text and
    // aiGenerated flag.
    Row(
        modifier = modifier
            .padding(bottom = WarpTheme.dimensions.space15)
            .wrapContentWidth()
            .background(WarpTheme.colors.background.default)
            .border(
                width = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
                shape = WarpTheme.shapes.roundedMedium
            )
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space1
            )
            .clickable(
                onClick = {
                    sendTracking(ClickSuggestionViewTracking(relatedSearchText, index, aiGenerated))
                    onRelatedSearchClicked(SetSearchText(relatedSearchText, aiGenerated))
                },
                role = Role.Button
            )
            .focusable(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The inner row centres the icon against the text's height, while the outer row aligns
        // this group to the top.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            WarpIcon(
                icon = WarpIconResources.search,
                size = WarpTheme.dimensions.icon.small,
                tint = WarpTheme.colors.text.link
            )
            WarpText(
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                text = relatedSearchText,
                style = WarpTextStyle.Body,
                color = WarpTheme.colors.text.link
            )
        }
    }
}

/**
 * Six preview variants cover font scales 1.0, 1.5 and 2.0, each in light and dark mode, to check
 * wrapping and contrast.
 */
@Preview(fontScale = 1.0f, uiMode = UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.0f, uiMode = UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, uiMode = UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.5f, uiMode = UI_MODE_NIGHT_YES)
@Preview(fontScale = 2.0f, uiMode = UI_MODE_NIGHT_NO)
@Preview(fontScale = 2.0f, uiMode = UI_MODE_NIGHT_YES)
@Composable
internal fun PreviewRelatedSearchesTextOnlyNoQuery() {
    NMPTheme {
        // The start padding given here reaches only the title, because of how the modifier is
        // forwarded.
        RelatedSearchesTextOnly(
            modifier = Modifier.padding(start = WarpTheme.dimensions.screenContentPadding.begin),
            viewState = RelatedSearchTextOnlyViewStateViewState(
                aiGenerated = true,
                title = R.string.semantic_search_not_found_header,
                suggestions = listOf("fluffy gaming chair", "office desk", "warm blanket")
            ),
            onRelatedSearchClicked = {},
            sendTracking = {}
        )
    }
}

/**
 * This preview is the same as the one above, except that it uses the no-results header string as
 * its title.
 */
@Preview(fontScale = 1.0f, uiMode = UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.0f, uiMode = UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, uiMode = UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.5f, uiMode = UI_MODE_NIGHT_YES)
@Preview(fontScale = 2.0f, uiMode = UI_MODE_NIGHT_NO)
@Preview(fontScale = 2.0f, uiMode = UI_MODE_NIGHT_YES)
@Composable
internal fun PreviewRelatedSearchesTextOnlyWithQuery() {
    NMPTheme {
        RelatedSearchesTextOnly(
            modifier = Modifier.padding(start = WarpTheme.dimensions.screenContentPadding.begin),
            viewState = RelatedSearchTextOnlyViewStateViewState(
                aiGenerated = true,
                title = R.string.search_results_no_results_header,
                suggestions = listOf("fluffy gaming chair", "office desk", "warm blanket")
            ),
            onRelatedSearchClicked = {},
            sendTracking = {}
        )
    }
}
