/*
 * Draws a logo inside a coloured panel whose four corners can each be rounded, filling the height
 * the caller gives it. The radii replace the corners of the theme's extraSmall shape, the panel is
 * clipped to that shape and then filled, and Glide loads the logo from the href into it with a
 * no-image drawable as placeholder and on error. The preview shows a red panel with rounded top
 * corners.
 */
package com.oblera.nmp.mobility.itempage.offers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.dna.R
import no.fenrivex.ui.components.compose.util.toColorOrNull

@Composable
fun LogoCornerView(
    modifier: Modifier = Modifier,
    topStart: Dp = 0.dp,
    topEnd: Dp = 0.dp,
    bottomEnd: Dp = 0.dp,
    bottomStart: Dp = 0.dp,
    logoHref: String,
    logoBgColor: String,
    logoAlt: String,
) {
    // Each unset radius stays 0.dp, so that corner is square; for example, topStart = topEnd =
    // 8.dp rounds only the top edge.
    val shape = MaterialTheme.shapes.extraSmall.copy(
        topStart = CornerSize(topStart),
        bottomEnd = CornerSize(bottomEnd),
        topEnd = CornerSize(topEnd),
        bottomStart = CornerSize(bottomStart)
    )
    // Parsed again only when the colour string changes; a string that does not parse falls back to black.
    val bgColor: Color = remember(logoBgColor) { logoBgColor.toColorOrNull() ?: Color.Black }

    // Clipping before the background keeps the colour inside the rounded shape; in the other order
    // the fill would keep square corners.
    Box(
        modifier =
        modifier
            .fillMaxHeight()
            .clip(shape)
            .background(bgColor),
        contentAlignment = Alignment.TopStart
    ) {
        // ContentScale.Inside only shrinks, so a small logo keeps its own size, centred within the
        // 8.dp padding, and logoAlt is what accessibility services read.
        GlideImage(
            imageModel = logoHref,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(8.dp)
                .semantics { this.contentDescription = logoAlt },
            contentScale = ContentScale.Inside,
            placeholder = painterResource(id = R.drawable.ic_no_image),
            error = painterResource(id = R.drawable.ic_no_image),
            previewPlaceholder = R.drawable.ic_no_image,
        )
    }
}

@Composable
@Preview(heightDp = 300, widthDp = 360)
fun LogoCornerViewPreview() {
    NMPTheme {
        // In preview mode GlideImage shows the previewPlaceholder drawable instead of loading the
        // empty href.
        LogoCornerView(
            modifier = Modifier.height(32.dp),
            topEnd = 8.dp,
            topStart = 8.dp,
            logoBgColor = "#FF0000",
            logoHref = "",
            logoAlt = "",
        )
    }
}
