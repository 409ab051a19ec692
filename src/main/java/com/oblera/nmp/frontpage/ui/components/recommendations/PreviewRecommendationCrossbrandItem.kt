/*
 * Renders a tooling preview of a grid of cross-brand recommendation items below a header, fed with
 * sample lists from a preview parameter provider. The eight preview annotations combine two device
 * groups (a Pixel 4 phone and a 1280x800dp tablet spec), font scales 1 and 2, and light and dark
 * mode, and each combination is drawn once for every list the provider yields. The layout nests
 * the theme, a background surface and an inspection-mode override around a fixed-column lazy grid
 * whose column count comes from an integer resource.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrand
import com.oblera.nmp.frontpage.ui.components.recommendations.RecommendationsTextHeader
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The annotation names repeat across the Mobile and Tablet groups, so the group is what tells the
 * two sets apart in the preview pane.
 */
@Preview(
    name = "Font size 1, bright mode",
    group = "Mobile",
    showBackground = false,
    showSystemUi = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    device = "id:pixel_4",
)
@Preview(
    name = "Font size 1, dark mode",
    group = "Mobile",
    showBackground = false,
    showSystemUi = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    device = "id:pixel_4",
)
@Preview(
    name = "Font size 2, bright mode",
    group = "Mobile",
    showBackground = false,
    showSystemUi = true,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    device = "id:pixel_4",
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Mobile",
    showBackground = false,
    showSystemUi = true,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    device = "id:pixel_4",
)
@Preview(
    name = "Font size 1, bright mode",
    group = "Tablet",
    showBackground = false,
    showSystemUi = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    device = "spec:width=1280dp,height=800dp,dpi=240",
)
@Preview(
    name = "Font size 1, dark mode",
    group = "Tablet",
    showBackground = false,
    showSystemUi = true,
    fontScale = 1f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    device = "spec:width=1280dp,height=800dp,dpi=240",
)
@Preview(
    name = "Font size 2, bright mode",
    group = "Tablet",
    showBackground = false,
    showSystemUi = true,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    device = "spec:width=1280dp,height=800dp,dpi=240",
)
@Preview(
    name = "Font size 2, dark mode",
    group = "Tablet",
    showBackground = false,
    showSystemUi = true,
    fontScale = 2f,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    device = "spec:width=1280dp,height=800dp,dpi=240",
)
@Composable
fun PreviewRecommendationCrossbrandItem(
    @PreviewParameter(RecommendationCrossbrandItemPreviewProvider::class)
    input: List<RecommendationCrossbrand>,
) {
    NMPTheme {
        // Because every preview sets showBackground to false, this full-width surface paints the
        // theme's default background behind the grid in both light and dark mode.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = WarpTheme.colors.background.default,
        ) {
            // Forces LocalInspectionMode to true for everything in the grid, so descendants that
            // read it take their preview-mode path.
            CompositionLocalProvider(LocalInspectionMode provides true) {
                // The column count is read from a resource, so it can change with device
                // configuration if the resource has qualified values; space1 pads the grid's
                // sides, space2 separates columns, and the vertical contentPadding applies only
                // above the first row and below the last.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(
                        integerResource(R.integer.frontpage_orchestratedcontents_columns),
                    ),
                    modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1),
                    contentPadding = PaddingValues(
                        vertical = WarpTheme.dimensions.space2,
                    ),
                    verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                    horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                ) {
                    // maxLineSpan makes the header fill a whole row whatever the column count, so
                    // with two columns it covers both cells.
                    item(span = { GridItemSpan(this.maxLineSpan) }) {
                        RecommendationsTextHeader(true)
                    }

                    // Builds one cell per list entry with indices 0 to size minus 1 passed as it;
                    // an empty list leaves only the header. Each cell spans one column, so with
                    // three columns the items fill three per row.
                    items(
                        count = input.size,
                        span = { GridItemSpan(currentLineSpan = 1) },
                    ) {
                        // The space4 bottom padding adds to the grid's space1 row spacing, and the
                        // no-op onUiEvent makes interactions do nothing in the preview.
                        RecommendationCrossbrandItem(
                            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space4),
                            recommendationCrossbrand = input[it],
                            onUiEvent = {},
                            null,
                        )
                    }
                }
            }
        }
    }
}
