/*
 * Shows a short explanation of semantic search: a title, a description, and a tinted rounded box
 * holding a tip whose text includes a suggested query. The composable reads only string resource
 * ids from its view state and reports taps through two callbacks, so the caller owns both the
 * search text and whether the sheet stays open. Tapping the tip box sends a SetSearchText action
 * with the resolved suggestion, then calls closeBottomSheet. A preview function renders the item
 * at three font scales, each in light and dark mode.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import android.annotation.SuppressLint
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SetSearchText
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchFurtherInfoViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Every viewState field is passed to stringResource, so each must be a valid string resource id;
 * tip must also be a format string, since it is formatted with the suggestion as its one argument.
 */
@Composable
fun SemanticSearchFurtherInfoItem(
    viewState: SemanticSearchFurtherInfoViewState,
    closeBottomSheet: () -> Unit,
    sendAction: (SemanticSearchAction) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space15),
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = stringResource(viewState.title),
            style = WarpTextStyle.Title4,
        )
        WarpText(text = stringResource(viewState.description))
        // Resolved here rather than inside the click lambda because stringResource is composable
        // and the click handler is not; the same text is both shown in the tip and sent as search
        // text.
        val tipSuggestionText = stringResource(viewState.tipSuggestion)
        // The background comes before clickable, so the whole tinted box is the tap target; the
        // padding sits on the inner text, so it stays inside the tinted area.
        Box(
            modifier = Modifier
                .background(
                    color = WarpTheme.colors.background.infoSubtle,
                    shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                ).clickable {
                    // Tapping the tip puts the suggestion into the search field and closes the sheet
                    sendAction(SetSearchText(tipSuggestionText))
                    closeBottomSheet()
                },
            contentAlignment = Alignment.TopStart,
        ) {
            WarpText(
                text =
                    buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = WarpTheme.colors.text.link,
                                fontFamily = WarpTheme.typography.detailStrong.fontFamily,
                            ),
                        ) {
                            // The added space separates the styled header from the plain tip; with
                            // header "H" and tip "T" the result reads "H T", and only "H" gets the
                            // link colour and detailStrong font family.
                            append(stringResource(viewState.tipHeader) + " ")
                        }
                        append(stringResource(viewState.tip, tipSuggestionText))
                    },
                modifier = Modifier.padding(WarpTheme.dimensions.space3),
            )
        }
    }
}

@SuppressLint("UnrememberedMutableState")
@Composable
@Preview(fontScale = 1.0f, showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.0f, uiMode = UI_MODE_NIGHT_YES)
@Preview(fontScale = 1.5f, showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.5f, uiMode = UI_MODE_NIGHT_YES)
@Preview(fontScale = 2.0f, showBackground = true, uiMode = UI_MODE_NIGHT_NO)
@Preview(fontScale = 2.0f, uiMode = UI_MODE_NIGHT_YES)
fun PreviewSemanticSearchInformationItem() {
    NMPTheme {
        // The callbacks do nothing here, so tapping in a preview has no effect; a trending-search
        // string serves as the sample suggestion.
        SemanticSearchFurtherInfoItem(
            viewState =
                SemanticSearchFurtherInfoViewState(
                    title = R.string.mycarousell_semantic_search_further_info_header,
                    description = R.string.mycarousell_semantic_search_further_info_description,
                    tip = R.string.mycarousell_semantic_search_further_info_tips_suggestion,
                    tipHeader = R.string.mycarousell_semantic_search_further_info_tips_header,
                    tipSuggestion = R.string.main_search_trending_group_1_item_1,
                ),
            closeBottomSheet = {},
            sendAction = {},
        )
    }
}
