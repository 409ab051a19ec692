/*
 * Defines four composable lambdas, each created once inside an object, that together build a
 * sample discovery grid. The fourth wraps the third in FavoritePreviewWithKoin. The third builds a
 * fixed list of three DiscoveryAdItem values and passes it, with an advertising banner pool, to
 * DiscoverGridComposable. The first and second go into that grid as its userTypingQuestion and
 * listBottom content.
 */
package no.fenrivex.bap.composables.recommendations

import android.widget.FrameLayout
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.oblera.nmp.foundation.advertising.presentation.rememberAdvertisingBannerPool
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.persistentListOf
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.Image

object RecommendationsGridContainerComposableSingletons {
    //region Content blocks
    internal val `lambda-1`: @Composable () -> Unit = @Composable {
        // Shows one fixed string, which the grid receives through its userTypingQuestion
        // parameter.
        Text(
            text = "Hallo"
        )
    }
    //endregion

    //region Content blocks
    internal val `lambda-2`: @Composable () -> Unit = @Composable {
        // Adds vertical space equal to the theme's space2 dimension and serves as the grid's
        // listBottom content.
        Spacer(Modifier.height(WarpTheme.dimensions.space2))
    }
    //endregion

    //region Content blocks
    internal val `lambda-3`: @Composable () -> Unit = @Composable {
        FrameLayout(LocalContext.current)
        // The pool returned here is passed to the grid as adPool.
        val adBanner = rememberAdvertisingBannerPool()
        // All three items share searchKey "realestate" and locationName "Oslo". They differ in
        // heading, in favoriteId ("1" to "3") and in image size, from about 1.5:1 (1600 by 1068)
        // to about 3.1:1 (1396 by 452), so the items carry images of different aspect ratios. The
        // unnamed null arguments fill positional parameters of DiscoveryAdItem.
        val gridItems = persistentListOf<DiscoveryAdItem>(
            DiscoveryAdItem(
                searchKey = "realestate",
                heading = "Title 1",
                image = Image(
                    available = true,
                    width = 1600,
                    height = 1068,
                    url = "",
                    path = "2024/4/vertical-2/20/3/349/481/373_5b6a8a93-6665-425c-af65-de10d5c09ece.jpg",
                ),
                null,
                locationName = "Oslo",
                null,
                null,
                null,
                null,
                favoriteId = "1",
            ),
            DiscoveryAdItem(
                searchKey = "realestate",
                heading = "Title 2",
                image = Image(
                    available = true,
                    width = 1800,
                    height = 1200,
                    url = "",
                    path = "2024/4/vertical-2/16/1/348/864/131_3f2292fc-48ce-4f7d-9a23-43ef6d953426.jpg",
                ),
                null,
                locationName = "Oslo",
                null,
                null,
                null,
                null,
                favoriteId = "2",
            ),
            DiscoveryAdItem(
                searchKey = "realestate",
                heading = "Title 3",
                image = Image(
                    available = true,
                    width = 1396,
                    height = 452,
                    url = "",
                    path = "2024/3/vertical-0/20/8/344/795/048_0f9e6a9a-fc1d-4cd6-b730-df5a089e8026.png",
                ),
                null,
                locationName = "Oslo",
                null,
                null,
                null,
                null,
                favoriteId = "3",
            ),
        )
        // showHeader is on and gridSetup is null, and both tracker callbacks discard what they
        // receive, so these callbacks record nothing.
        DiscoverGridComposable(
            gridItems = gridItems,
            showHeader = true,
            gridSetup = null,
            adPool = adBanner,
            userTypingQuestion = `lambda-1`,
            listBottom = `lambda-2`,
            onItemTracker = { _ -> },
            onGridScrollTracker = { },
        )
    }
    //endregion

    //region Content blocks
    internal val `lambda-4`: @Composable () -> Unit = @Composable {
        // lambda-3 is read when this lambda runs, not when the object initializes, so the order of
        // the property declarations does not matter. The same holds for lambda-1 and lambda-2
        // inside lambda-3.
        FavoritePreviewWithKoin(
            content = `lambda-3`,
        )
    }
    //endregion

}
