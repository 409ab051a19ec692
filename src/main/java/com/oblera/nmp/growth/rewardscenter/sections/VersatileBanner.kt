/*
 * Draws one rewards-center banner from a VersatileBannerSection as a full-width rounded box. The
 * banner type sets the background color and an optional decorative image. Title, body text and
 * action link are each shown only when present, stacked in a padded column. Tapping the action
 * text opens its link through the composition's URI handler.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.oblera.nmp.growth.R
import com.oblera.nmp.growth.data.VersatileBannerSection
import com.oblera.nmp.growth.data.VersatileBannerSection.BannerType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

@Composable
fun VersatileBanner(versatileBanner: VersatileBannerSection) {
    // The handler is read here during composition because a CompositionLocal cannot be read inside
    // the click lambda later.
    val uriHandler = LocalUriHandler.current
    // Background color and optional corner leaf drawable per banner type
    val (color, drawable: Int?) = when (versatileBanner.bannerType) {
        // Any type other than RED or GREEN takes the else branch, which gives a sunken surface
        // color and a null drawable, so no image is drawn.
        BannerType.RED -> WarpTheme.colors.background.negativeSubtle to R.drawable.ic_red_leaf
        BannerType.GREEN -> WarpTheme.colors.background.positiveSubtle to R.drawable.ic_green_leaf
        else -> WarpTheme.colors.surface.sunken to null
    }

    Box(
        modifier = Modifier
            .background(color, WarpTheme.shapes.roundedMedium)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The image comes before the Column so the text draws on top of it, pinned to the
        // bottom-right corner. A null contentDescription marks it as decorative for accessibility
        // services.
        drawable?.let {
            Image(
                rememberVectorPainter(image = ImageVector.vectorResource(it)),
                contentDescription = null,
                modifier = Modifier.align(Alignment.BottomEnd)
            )
        }
        Column(
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Heading semantics let screen-reader users jump straight to the banner title.
            versatileBanner.title?.let {
                TextWithHtmlTags(
                    it,
                    modifier = Modifier.semantics { heading() },
                    style = WarpTextStyle.BodyStrong
                )
            }
            // The top gap is applied even when there is no title above the text.
            versatileBanner.text?.let {
                TextWithHtmlTags(
                    it,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1)
                )
            }
            // The link appears only when both action and its text are non-null. Because clickable
            // comes before padding, the top gap is also part of the tappable area.
            versatileBanner.action?.text?.let {
                WarpText(
                    it,
                    modifier = Modifier
                        .clickable(onClick = {
                            uriHandler.openUri(versatileBanner.action.link)
                        })
                        .padding(top = WarpTheme.dimensions.space1),
                    color = WarpTheme.colors.text.link,
                    style = WarpTextStyle.BodyStrong
                )
            }
        }
    }
}
