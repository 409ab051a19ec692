/*
 * Renders one recommended ad as a tappable card in one of two layouts, picked by a flag.
 * RecommendationAdItem wraps the content in a full-width Box whose click handler hands the ad back
 * to the caller. The flag picks the control or challenger column, and each column stacks its image
 * content above its info content. The two previews build a sample ad, set up the app environment
 * and render one variant each inside theme and favorites-preview wrappers.
 */
package no.fenrivex.suggestions.composables.recommendations.item

import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.AppEnvironment
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.Image
import no.fenrivex.recommendationsapi.model.Price
import no.fenrivex.recommendationsapi.model.ShippingOption
import no.fenrivex.suggestions.composables.recommendations.metadata.ImageContentChallenger
import no.fenrivex.suggestions.composables.recommendations.metadata.ImageContentControl
import no.fenrivex.suggestions.composables.recommendations.metadata.InfoContentChallenger
import no.fenrivex.suggestions.composables.recommendations.metadata.InfoContentControl
import theme.FinnTheme

/**
 * The ad is passed to onClick as a DiscoveryItem, so the callback sees the general item type.
 * Callers that leave out isChallenger get the control layout.
 */
@Composable
fun RecommendationAdItem(
    modifier: Modifier = Modifier,
    recommendation: DiscoveryAdItem,
    onClick: (item: DiscoveryItem) -> Unit,
    isChallenger: Boolean = false
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                onClick(recommendation)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Only one of the two layouts is composed at a time, so switching the flag swaps the whole
        // card body.
        if (isChallenger) {
            RecommendationAdItemChallenger(recommendation)
        } else {
            RecommendationAdItemControl(recommendation)
        }
    }
}

@Composable
fun RecommendationAdItemControl(
    recommendation: DiscoveryAdItem
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Column order sets the visual order, with the image on top and the info below it.
        ImageContentControl(recommendation)
        InfoContentControl(recommendation)
    }
}

@Composable
fun RecommendationAdItemChallenger(
    recommendation: DiscoveryAdItem
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Same image-above-info structure as the control variant, using the challenger versions of
        // both parts.
        ImageContentChallenger(recommendation)
        InfoContentChallenger(recommendation)
    }
}

@Preview
@Composable
private fun ExploreItemChallengerPreview() {
    val image = Image(
        scalable = true,
        width = 1800,
        height = 1200,
        url = "2024/4/vertical-2/16/1/348/864/131_3f2292fc-48ce-4f7d-9a23-43ef6d953426.jpg"
    )
    val price = Price(value = 200)
    val shippingOption = ShippingOption("Fiks ferdig")

    // This preview shows only headline, price, location and shipping.
    val recommendation = DiscoveryAdItem(
        adType = "bap",
        description = "Title 1",
        image = image,
        price = price,
        location = "Oslo",
        shippingOption = shippingOption,
        id = "1"
    )

    // The environment is set up in the composable body before the themed content is composed. It
    // therefore runs again on every recomposition of this preview.
    AppEnvironment.initialize(
        LocalContext.current,
        0,
        true,
        true,
        "debug",
        "dev",
        null,
        null
    )
    NMPTheme {
        FinnTheme {
            FavoritePreviewWithKoin {
                FrameLayout(LocalContext.current)
                // isChallenger = true makes this preview show the challenger layout.
                RecommendationAdItem(
                    recommendation = recommendation,
                    onClick = { },
                    isChallenger = true
                )
            }
        }
    }
}

@Preview
@Composable
private fun ExploreItemControlPreview() {
    val image = Image(
        scalable = true,
        width = 1800,
        height = 1200,
        url = "2024/4/vertical-2/16/1/348/864/131_3f2292fc-48ce-4f7d-9a23-43ef6d953426.jpg"
    )
    val price = Price(value = 200)
    val shippingOption = ShippingOption("Fiks ferdig")

    // Same sample shape as the challenger preview, but with a different description, location and
    // id, so the two previews can be told apart.
    val recommendation = DiscoveryAdItem(
        adType = "bap",
        description = "Title 2",
        image = image,
        price = price,
        location = "Bergen",
        shippingOption = shippingOption,
        id = "2"
    )

    // The same environment setup as the other preview, repeated because each preview composes on
    // its own.
    AppEnvironment.initialize(
        LocalContext.current,
        0,
        true,
        true,
        "debug",
        "dev",
        null,
        null
    )
    NMPTheme {
        FinnTheme {
            FavoritePreviewWithKoin {
                FrameLayout(LocalContext.current)
                // isChallenger = false makes this preview show the control layout.
                RecommendationAdItem(
                    recommendation = recommendation,
                    onClick = { },
                    isChallenger = false
                )
            }
        }
    }
}
