/*
 * Shows floor-plan images full screen in a dialog, one image per swipeable page. FloorPlanDialog
 * only hosts FloorPlanPager and hands dismiss requests to the caller's onDismiss. FloorPlanPager
 * turns each given URL into a screen-width-sized URL, then shows each page as a ZoomableImage with
 * a PagerIndicator position label laid over it.
 */
package com.oblera.nmp.realestateui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.dna.R

@Composable
fun FloorPlanDialog(floorPlan: List<String>?, onDismiss: () -> Unit) {
    // Turning off the platform default width lets the pager's fillMaxSize span the full screen
    // width.
    Dialog(
        onDismissRequest = {
            onDismiss()
        },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        FloorPlanPager(floorPlan)
    }
}

@Composable
fun FloorPlanPager(floorPlan: List<String>?) {
    val configuration = LocalConfiguration.current
    // Screen width in pixels, e.g. 360 dp at density 3 gives 1080.
    val screenWidthPx = with(LocalDensity.current) {
        configuration.screenWidthDp.dp.toPx().toInt()
    }
    // Keyed on floorPlan only, so the URLs are rebuilt when the list changes; a null list gives
    // zero pages.
    val resolvedImageUrls: List<String> = remember(floorPlan) {
        floorPlan?.map { UrlResolver(it, UrlResolver.AddUrlDim.WIDTH).resolveUrl(screenWidthPx, screenWidthPx) } ?: listOf()
    }
    // The page count lambda reads the resolved list, so the pager has exactly one page per URL.
    val pagerState = rememberPagerState { resolvedImageUrls.size }
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Black),
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // The page index is always below resolvedImageUrls.size, so this lookup stays in
            // range.
            ZoomableImage(
                modifier = Modifier.fillMaxSize(),
                imageUrl = resolvedImageUrls[it],
            )

            // Drawn after the image in the Box, so the label sits on top of it.
            PagerIndicator(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 60.dp),
                text = "(${it + 1}/${resolvedImageUrls.size})",
            )
        }
    }
}

@Composable
fun PagerIndicator(modifier: Modifier = Modifier, text: String) {
    // The clip rounds the corners of the half-transparent label background.
    Surface(
        modifier = modifier
            .padding(
                start = WarpTheme.dimensions.space025,
                end = WarpTheme.dimensions.space025,
                bottom = WarpTheme.dimensions.space025,
            )
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
        color = colorResource(id = R.color.black_alpha_50_percent),
    ) {
        WarpText(
            modifier = Modifier.padding(WarpTheme.dimensions.space1),
            text = text,
            style = WarpTextStyle.BodyStrong,
            color = colorResource(id = R.color.white),
            maxLines = 1,
            textAlign = TextAlign.Center,
        )
    }
}
