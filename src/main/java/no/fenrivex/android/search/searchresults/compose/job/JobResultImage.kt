/*
 * Draws the thumbnail for a job search result inside NMPTheme. The image slot is always 130 by 97
 * dp with rounded clipping. When the entry's main image has a URL, the image is fitted inside a
 * padded white rounded frame. Otherwise a bare placeholder of the same size is drawn.
 */
package no.fenrivex.android.search.searchresults.compose.job

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.searchui.compose.SearchResultComposeItem
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

@Composable
fun JobResultImage(resultEntry: SearchResultComposeItem) = NMPTheme {
    val image = resultEntry.mainImage
    // The elvis fallback runs only when the URL is null, because ImageWithNmpColorPlaceholder
    // returns Unit and so the let block never yields null. The fallback therefore always receives
    // a null url and has no frame. In the framed branch, background comes before padding and
    // padding before size, so the white frame surrounds the 130 by 97 dp image instead of being
    // inside it.
    image?.url?.let { url ->
        ImageWithNmpColorPlaceholder(
            url,
            Modifier
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                )
                .padding(WarpTheme.dimensions.space05)
                .size(
                    width = 130.dp,
                    height = 97.dp,
                )
                .clip(
                    shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                ),
            contentScale = ContentScale.Fit,
        )
    } ?: ImageWithNmpColorPlaceholder(
        image?.url,
        Modifier.size(
            width = 130.dp,
            height = 97.dp,
        ).clip(
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        ),
    )
}
