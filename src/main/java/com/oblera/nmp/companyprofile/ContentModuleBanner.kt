/*
 * Draws a fixed-height horizontal banner for a content model, with the model's logo at the start
 * and a borderless chevron button at the end that forwards taps to the caller's optional handler.
 * The banner background and the button text take their colors from the model's color strings
 * through toColor, and the sizes and paddings come from the theme's dimensions.
 */
package com.oblera.nmp.companyprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.oblera.nmp.companyprofile.model.ContentModel
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.icon.IconConfig
import no.fenrivex.icon.IconPlacement
import no.fenrivex.ui.components.compose.util.toColor
import theme.FinnTheme

@Composable
fun ContentModuleBanner(
    modifier: Modifier = Modifier,
    contentModel: ContentModel,
    onClick: (() -> Unit)? = null,
) {
    // Read during composition, as stringResource is a composable call; the result is the button
    // label.
    val scrollToContentModule = stringResource(R.string.scroll_to_content_module)
    // The theme dimension fixes the height; background comes before wrapContentHeight so it fills
    // that full height, and SpaceBetween pushes the logo and the button to opposite ends.
    Row(
        modifier = modifier
            .height(FinnTheme.dimensions.brandProfileBannerHeight)
            .background(contentModel.backgroundColor.toColor())
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // FillHeight scales the logo to the available height while keeping its aspect ratio, and
        // the smaller end padding keeps it close to the button.
        GlideImage(
            modifier = Modifier
                .width(IntrinsicSize.Min)
                .padding(
                    top = FinnTheme.dimensions.paddingMedium,
                    bottom = FinnTheme.dimensions.paddingMedium,
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingSmall
                ),
            imageModel = contentModel.logoUrl,
            contentScale = ContentScale.FillHeight,
        )

        // With a null onClick the safe call makes a tap do nothing; the chevron icon sits after
        // the label.
        FinnBorderlessButton(
            modifier = Modifier.padding(
                horizontal = FinnTheme.dimensions.paddingSmall,
                vertical = 0.dp
            ),
            style = ButtonStyle.Custom(
                textColor = contentModel.textColor.toColor()
            ),
            iconConfig = IconConfig(R.drawable.finn_chevron_right, IconPlacement.End),
            onClick = { onClick?.invoke() },
            text = scrollToContentModule
        )
    }
}
