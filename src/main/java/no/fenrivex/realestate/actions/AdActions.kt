/*
 * Shows one ad's actions in a row: a favourite toggle at the start and a round share button at the
 * end. Both get the same ad id and tracking vertical. The share button builds a plain-text send
 * intent and passes it through createShareIntent with a localized title. The resulting intent is
 * then started through ActivityUtils.safeStartActivity.
 */
package no.fenrivex.realestate.actions

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.createShareIntent
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.dna.R
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.ui.OutlinedFavoriteButton
import theme.FinnTheme

@Composable
fun AdActions(
    modifier: Modifier = Modifier,
    adId: Long,
    pulseVertical: PulseVertical
) {
    // The context is read during composition and captured by the click lambda, because
    // LocalContext cannot be read inside onClick.
    val context = LocalContext.current
    // The string is resolved here because stringResource is composable and cannot be called in the
    // non-composable onClick; a locale change recomposes the row and refreshes it.
    val shareString = stringResource(R.string.share_the_classified_ad)
    // SpaceBetween pins the favourite button to the start and the share button to the end,
    // whatever width the caller's modifier gives the row.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The favourite is keyed by the ad id with the AD item type. It receives the same
        // pulseVertical as the share intent.
        OutlinedFavoriteButton(
            itemId = adId,
            pulseVertical = pulseVertical,
            type = FavoriteItemType.AD
        )
        // The shared text is the web server base joined directly to the ad id with no separator,
        // so AppEnvironment.webServer must already end with the ad path. The plain-text send
        // intent is the receiver of createShareIntent, which also receives the ad id and
        // vertical.
        IconButton(
            onClick = {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "${AppEnvironment.webServer}$adId"
                )
                ActivityUtils.safeStartActivity(
                    context,
                    intent.createShareIntent(
                        context = context,
                        adId = adId,
                        shareTitle = shareString,
                        pulseVertical = pulseVertical
                    )
                )
            },
            modifier = Modifier
                .background(FinnTheme.warpColors.background.default, CircleShape)
                .wrapContentSize()
        ) {
            // The icon comes from the toolbar module's resources rather than this module's R, and
            // its tint is taken from the theme's default icon colour.
            Icon(
                painter = painterResource(id = no.fenrivex.toolbar.R.drawable.ic_share_primary_32dp),
                contentDescription = null,
                tint = FinnTheme.warpColors.icon.default
            )
        }
    }
}
