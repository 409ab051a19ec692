package com.oblera.nmp.frontpage.ui.components.savedsearches

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

/**
 * Round image of a saved search. A search with new items gets a ring in the primary colour; the
 * others a thin neutral one.
 */
@Composable
fun CircularImage(imageUrl: String?, hasNewItems: Boolean) {
    val ringColor = if (hasNewItems) WarpTheme.colors.border.selected else WarpTheme.colors.border.default
    val ringWidth = if (hasNewItems) WarpTheme.dimensions.space025 * 2 else WarpTheme.dimensions.space025
    GlideImage(
        imageModel = imageUrl,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .border(ringWidth, ringColor, CircleShape)
            .padding(WarpTheme.dimensions.space05)
            .clip(CircleShape),
        contentScale = ContentScale.Crop,
    )
}
