/*
 * Renders Compose previews of recommendation items in a lazy grid, fed with lists from
 * RecommendationNmpItemPreviewProvider. The stacked @Preview annotations repeat the same
 * composable for phone and tablet, light and dark mode, and font scales 1 and 2. Each list the
 * provider yields is drawn in every one of those setups. Inside the theme and surface, the grid
 * shows an empty full-width row and then one cell per input item.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin

/**
 * The eight annotations form a full matrix of two devices, two night modes and two font scales;
 * names repeat between the Mobile and Tablet groups, so only the group tells them apart.
 */
@Preview(
    group = "Mobile",
    showSystemUi = true,
    device = Devices.PIXEL_4,
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 1f,
    name = "Font size 1, bright mode",
)
@Preview(
    group = "Mobile",
    showSystemUi = true,
    device = Devices.PIXEL_4,
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 1f,
    name = "Font size 1, dark mode",
)
@Preview(
    group = "Mobile",
    showSystemUi = true,
    device = Devices.PIXEL_4,
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 2f,
    name = "Font size 2, bright mode",
)
@Preview(
    group = "Mobile",
    showSystemUi = true,
    device = Devices.PIXEL_4,
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 2f,
    name = "Font size 2, dark mode",
)
/**
 * The tablet spec is a 1280 by 800 dp landscape screen at 240 dpi, which gives the grid a wider
 * area than the phone.
 */
@Preview(
    group = "Tablet",
    showSystemUi = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 1f,
    name = "Font size 1, bright mode",
)
@Preview(
    group = "Tablet",
    showSystemUi = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 1f,
    name = "Font size 1, dark mode",
)
@Preview(
    group = "Tablet",
    showSystemUi = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    fontScale = 2f,
    name = "Font size 2, bright mode",
)
@Preview(
    group = "Tablet",
    showSystemUi = true,
    device = "spec:width=1280dp,height=800dp,dpi=240",
    showBackground = false,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    fontScale = 2f,
    name = "Font size 2, dark mode",
)
@Composable
internal fun PreviewRecommendationNmpItem(
    @PreviewParameter(RecommendationNmpItemPreviewProvider::class)
    input: List<RecommendationNmp>,
) {
    NMPTheme {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = WarpTheme.colors.background.default,
        ) {
            // The column count comes from an integer resource, so each preview device uses
            // whatever value that resource resolves to for its configuration.
            LazyVerticalGrid(
                modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1),
                columns = GridCells.Fixed(count = integerResource(id = R.integer.frontpage_orchestratedcontents_columns)),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                contentPadding = PaddingValues(vertical = WarpTheme.dimensions.space2),
            ) {
                // An empty item spanning the whole row pushes the recommendations down to the
                // second row; since it has no content, its only visible effect is one extra space2
                // gap above them from the vertical spacing.
                item(span = { GridItemSpan(maxLineSpan) }) {}
                // Each recommendation takes one column; with three columns, seven items fill rows
                // of three, three and one.
                items(
                    count = input.size,
                    span = { GridItemSpan(1) },
                ) { index ->
                    FavoritePreviewWithKoin {
                        // The event callback does nothing, so taps in an interactive preview have
                        // no effect.
                        RecommendationNmpItem(
                            recommendationNmpItem = input[index],
                            onUiEvent = {},
                        )
                    }
                }
            }
        }
    }
}
