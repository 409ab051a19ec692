/*
 * Draws a job search result's main image in a 130 by 97 dp area with rounded corners, and styles
 * it by whether the item has an image URL. With a URL, the image is fitted inside a white rounded
 * box with inner padding. Without one, only the sized and rounded area is drawn, with a null URL.
 * Both branches sit inside NMPTheme.
 */
package com.oblera.nmp.job.search.composables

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
import com.oblera.nmp.foundation.search.ui.compose.SearchResultComposeItem
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder

@Composable
fun JobResultImage(resultEntry: SearchResultComposeItem) {
    NMPTheme {
        if (resultEntry.mainImage?.url != null) {
            // Modifier order matters here: the background is drawn before the padding, so a white
            // rim of space05 surrounds the image. The size then applies inside that padding, so
            // the whole box is 130 + 2×space05 by 97 + 2×space05 dp. ContentScale.Fit keeps the
            // whole image visible.
            ImageWithNmpColorPlaceholder(
                url = resultEntry.mainImage?.url,
                modifier = Modifier
                    .background(
                        color = Color.White,
                        RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                    )
                    .padding(WarpTheme.dimensions.space05)
                    .size(width = 130.dp, height = 97.dp)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
                contentScale = ContentScale.Fit
            )
        } else {
            // There is no background, padding or contentScale here, so the outer size is exactly
            // 130 by 97 dp. This is smaller than the box in the URL branch.
            ImageWithNmpColorPlaceholder(
                url = resultEntry.mainImage?.url,
                modifier = Modifier
                    .size(width = 130.dp, height = 97.dp)
                    .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
            )
        }
    }
}
