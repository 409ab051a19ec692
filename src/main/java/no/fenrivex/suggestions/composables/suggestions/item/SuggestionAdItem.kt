/*
 * Renders one suggested ad as a clickable card in one of two visual variants, a challenger and a
 * control. SuggestionAdItem sizes a column with rememberItemWidth, hands click events to the
 * caller with the ad's id, optional pulse tracking and a Context, and delegates the content to
 * AdItem. AdItem picks the image and info composables from the isChallenger flag. The two previews
 * set up AppEnvironment, then wrap the card in the themes and a Koin preview host before showing
 * each variant.
 */
package no.fenrivex.suggestions.composables.suggestions.item

import android.content.Context
import android.widget.FrameLayout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.oblera.nmp.warp.NMPTheme

import theme.FinnTheme

import no.fenrivex.android.AppEnvironment
import no.fenrivex.favorites.ui.FavoritePreviewWithKoin
import no.fenrivex.suggestions.composables.suggestions.metadata.ImageContentChallenger
import no.fenrivex.suggestions.composables.suggestions.metadata.ImageContentControl
import no.fenrivex.suggestions.composables.suggestions.metadata.InfoContentChallenger
import no.fenrivex.suggestions.composables.suggestions.metadata.InfoContentControl
import no.fenrivex.suggestions.model.AdItem
import no.fenrivex.suggestions.model.PulseTrackingUi
import no.fenrivex.suggestions.util.AD_ITEM_WIDTH_DEFAULT
import no.fenrivex.suggestions.util.AD_ITEM_WIDTH_TABLET
import no.fenrivex.suggestions.util.isTablet

/**
 * The context parameter defaults to LocalContext.current, so it is read at composition time and
 * captured by the click lambda rather than looked up when the click happens.
 */
@Composable
fun SuggestionAdItem(
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    item: AdItem,
    onClick: OnSuggestionAdItemClick,
    isChallenger: Boolean = false,
) {
    Column(
        modifier = modifier
            .width(rememberItemWidth())
            .clickable {
                // When item.tracking is null, the handler receives null for the pulse data.
                onClick(item.id, item.tracking?.pulse, context)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AdItem(
            item = item,
            isChallenger = isChallenger,
        )
    }
}

/**
 * The image composable is emitted before the info composable, so inside the parent Column the
 * image sits above the info in both variants.
 */
@Composable
fun AdItem(
    item: AdItem,
    isChallenger: Boolean = false,
) {
    when {
        isChallenger -> {
            ImageContentChallenger(item)
            // Only the challenger info composable takes the extra true argument; the control
            // variant calls InfoContentControl with the item alone.
            InfoContentChallenger(item, true)
        }
        else -> {
            ImageContentControl(item)
            InfoContentControl(item)
        }
    }
}

@Preview
@Composable
private fun AdItemChallengerPreview() {
    val item =
        AdItem(
            id = 2,
            locationLabel = "Bergen",
            heading = "Title 2",
            imageUrl = "",
            price = "1000 kr",
            labels = emptyList(),
            extras = emptyList(),
            tracking = null,
        )

    // The environment is initialized in the preview body before any themed content, so it is set
    // up before SuggestionAdItem composes.
    AppEnvironment.initialize(LocalContext.current, 0, true, true, "debug", "dev", null, null)
    NMPTheme {
        FinnTheme {
            FavoritePreviewWithKoin {
                val view = FrameLayout(LocalContext.current)
                SuggestionAdItem(
                    item = item,
                    onClick = { _, _, _ -> },
                    isChallenger = true,
                )
            }
        }
    }
}

@Preview
@Composable
private fun AdItemControlPreview() {
    val item =
        AdItem(
            id = 1,
            locationLabel = "Bergen",
            heading = "Title 1",
            imageUrl = "",
            price = "1000 kr",
            labels = emptyList(),
            extras = emptyList(),
            tracking = null,
        )

    AppEnvironment.initialize(LocalContext.current, 0, true, true, "debug", "dev", null, null)
    NMPTheme {
        FinnTheme {
            FavoritePreviewWithKoin {
                val view = FrameLayout(LocalContext.current)
                SuggestionAdItem(
                    item = item,
                    onClick = { _, _, _ -> },
                    isChallenger = false,
                )
            }
        }
    }
}

@Composable
fun rememberItemWidth(): Dp {
    val isTablet = isTablet()
    // Keying remember on isTablet recomputes the width only when that flag changes. A tablet gives
    // AD_ITEM_WIDTH_TABLET, and any other device gives AD_ITEM_WIDTH_DEFAULT.
    return remember(key1 = isTablet) {
        if (isTablet) {
            AD_ITEM_WIDTH_TABLET
        } else {
            AD_ITEM_WIDTH_DEFAULT
        }
    }
}

/**
 * The handler receives its arguments in this order: the ad id, then its optional pulse tracking,
 * then the Context.
 */
typealias OnSuggestionAdItemClick = (Long, PulseTrackingUi?, Context) -> Unit
