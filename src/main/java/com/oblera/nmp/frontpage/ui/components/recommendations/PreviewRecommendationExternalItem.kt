/*
 * Shows external recommendation cards in a grid for the Compose preview tool, across eight device,
 * font-scale and light/dark combinations. Each preview gets its list of items from
 * RecommendationExternalItemPreviewProvider. It wraps that list in the app theme and a background
 * surface, then lays it out in a lazy grid with a fixed column count read from an integer
 * resource. A blank full-width row comes before the cards.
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
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationExternal
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * These eight annotations cross two devices (a Pixel 4 and a 1280x800dp tablet spec) with font
 * scales 1.0 and 2.0 and night mode off or on. That gives 2 × 2 × 2 = 8 renderings, grouped as
 * Mobile and Tablet.
 */
@Preview(device = "id:pixel_4", fontScale = 1.0f, group = "Mobile", name = "Font size 1, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 1.0f, group = "Mobile", name = "Font size 1, dark mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(device = "id:pixel_4", fontScale = 2.0f, group = "Mobile", name = "Font size 2, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "id:pixel_4", fontScale = 2.0f, group = "Mobile", name = "Font size 2, dark mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, group = "Tablet", name = "Font size 1, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 1.0f, group = "Tablet", name = "Font size 1, dark mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, group = "Tablet", name = "Font size 2, bright mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(device = "spec:width=1280dp,height=800dp,dpi=240", fontScale = 2.0f, group = "Tablet", name = "Font size 2, dark mode", showBackground = false, showSystemUi = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewRecommendationExternalItem(@PreviewParameter(RecommendationExternalItemPreviewProvider::class) input: List<RecommendationExternal>) {
    NMPTheme {
        // showBackground is false on every preview, so this full-width Surface is what paints the
        // theme's default background behind the grid.
        Surface(modifier = Modifier.fillMaxWidth(), color = WarpTheme.colors.background.default) {
            // Setting LocalInspectionMode to true tells every composable inside that it is
            // rendering in a preview, so any code that checks this flag can skip work that needs a
            // running app.
            CompositionLocalProvider(LocalInspectionMode provides true) {
                // Horizontal gaps (space2) are wider than vertical ones (space1), and each card's
                // own bottom padding of space4 adds to the gap between rows.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(
                        integerResource(R.integer.frontpage_orchestratedcontents_columns),
                    ),
                    modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1),
                    contentPadding = PaddingValues(vertical = WarpTheme.dimensions.space2),
                    verticalArrangement = Arrangement.spacedBy(space = WarpTheme.dimensions.space1),
                    horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                ) {
                    // Full-width header row
                    item(
                        span = { GridItemSpan(maxLineSpan) },
                    ) {
                    }
                    // Each card spans one column. For example, with 2 columns, 5 items fill three
                    // rows, and the last row holds one card. An empty list renders only the blank
                    // header row.
                    items(input.size, span = { GridItemSpan(1) }) {
                        // onUiEvent is a no-op, so taps in an interactive preview have no effect.
                        RecommendationExternalItem(
                            modifier =
                                Modifier.padding(bottom = WarpTheme.dimensions.space4),
                            recommendationExternalItem = input[it],
                            onUiEvent = { },
                        )
                    }
                }
            }
        }
    }
}
