/*
 * Renders a related-searches section: a title row with a badge, a caption subtitle, and a
 * horizontally scrolling row of suggestion cards that always ends with a generic entry card. Data
 * moves from the view state into RelatedSearchesWithImages, which resolves the string resources
 * and hands the id, suggestions and query to RelatedSearchesRow. Each card click first reports a
 * CarouselItemClickTracking with the recommendation id and a position, then opens semantic search
 * through the captured Context. Positions follow list indices, so the generic card is always
 * numbered one past the last suggestion index.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import android.content.res.Configuration
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.tracking.CarouselItemClickTracking
import com.oblera.nmp.recommerce.search.semanticsearch.ui.openSemanticSearch
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.TitleRowWithBadge
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchItemViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchWithImagesViewStateViewState
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R as DnaR

/**
 * Title, badgeLabel and subTitle on the view state are resource ids, resolved here with
 * stringResource. The other three fields are passed to the row unchanged.
 */
@Composable
internal fun RelatedSearchesWithImages(
    relatedSearchViewState: RelatedSearchWithImagesViewStateViewState,
    onClickTracking: (CarouselItemClickTracking) -> Unit = {},
) {
    NMPTheme {
        Column(
            modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Horizontal space2 padding matches the row's inner horizontal padding, so the header
            // lines up with the first card when the row is not scrolled.
            TitleRowWithBadge(
                modifier =
                    Modifier
                        .padding(horizontal = WarpTheme.dimensions.space2)
                        .fillMaxWidth(),
                style = WarpTextStyle.Title3,
                horizontal = Arrangement.Start,
                title = stringResource(relatedSearchViewState.title),
                badgeLabel = stringResource(relatedSearchViewState.badgeLabel),
            )
            // The subtitle gets the same start and end padding as the title and a space1 gap
            // above. It has no bottom padding because the row below adds its own space2 top
            // padding.
            WarpText(
                text = stringResource(relatedSearchViewState.subTitle),
                modifier =
                    Modifier
                        .padding(
                            start = WarpTheme.dimensions.space2,
                            top = WarpTheme.dimensions.space1,
                            end = WarpTheme.dimensions.space2,
                        ).fillMaxWidth(),
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Caption,
            )
            RelatedSearchesRow(
                recommendationId = relatedSearchViewState.id,
                items = relatedSearchViewState.suggestions,
                queryUsedForSuggestions = relatedSearchViewState.queryUsedForSuggestions,
                onClickTracking = onClickTracking,
            )
        }
    }
}

@Composable
internal fun RelatedSearchesRow(
    recommendationId: String,
    items: List<RelatedSearchItemViewState>,
    queryUsedForSuggestions: String,
    onClickTracking: (CarouselItemClickTracking) -> Unit = {},
) {
    // Context is read during composition because the click lambdas run later, outside composition,
    // where LocalContext.current cannot be read.
    val context = LocalContext.current
    // Top padding comes before horizontalScroll, so it stays fixed. Horizontal padding comes after
    // it, so the space scrolls with the cards as inner padding. IntrinsicSize.Min sets the row
    // height from its children's minimum intrinsic heights.
    Row(
        modifier =
            Modifier
                .padding(top = WarpTheme.dimensions.space2)
                .horizontalScroll(rememberScrollState())
                .height(IntrinsicSize.Min)
                .padding(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.Top,
    ) {
        // The index counts every entry, including skipped ones. With an empty term at index 1, the
        // item at index 2 still reports position 2, and the positions seen by the user have a gap.
        items.forEachIndexed { index, recommendation ->
            when {
                // An entry with an empty search term produces no card, so it can be neither
                // clicked nor tracked.
                recommendation.searchTerm.isEmpty() -> { /* empty search term */ }

                else ->
                    RelatedSearchItem(
                        searchTitle = recommendation.searchTerm,
                        images = recommendation.searchResultImageUrls,
                    ) {
                        // Tracking is sent before navigation, so the click is reported even though
                        // the screen changes right after.
                        onClickTracking(
                            CarouselItemClickTracking(
                                recommendationId = recommendationId,
                                position = index,
                            ),
                        )
                        // Search opens with the suggestion's own term, not the query that produced
                        // the suggestions.
                        context.openSemanticSearch(recommendation.searchTerm)
                    }
            }
        }
        // The generic card is added after the loop in every case, so it appears even when items is
        // empty or every term is empty.
        RelatedSearchGenericEntryItem(
            title = stringResource(R.string.recommerce_semantic_search_generic_card_title),
            subTitle = stringResource(DnaR.string.branded_recommerce_semantic_search_find_deal),
            callToActionText = stringResource(R.string.recommerce_semantic_search_generic_card_button),
        ) {
            // Position is items.size, one past the last suggestion index. Five suggestions give
            // position 5, and an empty list gives 0.
            onClickTracking(
                CarouselItemClickTracking(
                    recommendationId = recommendationId,
                    position = items.size,
                ),
            )
            // Search opens with the query the suggestions were built from, since this card has no
            // term of its own.
            context.openSemanticSearch(queryUsedForSuggestions)
        }
    }
}

/**
 * Six previews cover font scales 2, 1.5 and 1, each in light mode with a background and in dark
 * mode without one.
 */
@Preview(
    fontScale = 2f,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    fontScale = 1.5f,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    fontScale = 1.5f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
    fontScale = 1f,
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
)
@Preview(
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Suppress("FunctionNaming")
@Composable
fun PreviewRelatedSearchRow() {
    // Only suggestions and the query are set. Every other view-state field, and each item's image
    // URLs, fall back to their constructor defaults.
    RelatedSearchesWithImages(
        relatedSearchViewState =
            RelatedSearchWithImagesViewStateViewState(
                suggestions =
                    listOf(
                        RelatedSearchItemViewState(
                            searchTerm = "House warming gifts for someone who likes design",
                        ),
                        RelatedSearchItemViewState(
                            searchTerm = "Collectable Moomin figurines",
                        ),
                        RelatedSearchItemViewState(
                            searchTerm = "Rare items to collect and sell with profit",
                        ),
                        RelatedSearchItemViewState(
                            searchTerm = "Moomin decor for your living room",
                        ),
                        RelatedSearchItemViewState(
                            searchTerm = "Moomin clothes",
                        ),
                    ),
                queryUsedForSuggestions = "",
            ),
    )
}
