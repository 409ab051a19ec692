/*
 * Renders a promotional card inside a themed, rounded Surface with a small shadow. An optional
 * full-width image comes first, followed by a padded column holding the text block and an optional
 * button. Each of title, body, image and button is drawn only when it is non-null, so any mix of
 * them yields a valid card. Clicks are not handled here: the button hands its own
 * BannerContentData.Button back to the caller through onClick.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose.tjm

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.oblera.nmp.mobility.landingpage.domain.models.BannerContentData
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.dna.R

@Composable
fun PromoBanner(
    modifier: Modifier,
    title: String?,
    body: List<String>?,
    image: BannerContentData.Image?,
    button: BannerContentData.Button?,
    onClick: (BannerContentData.Button) -> Unit
) {
    Surface(
        modifier = modifier,
        shape = WarpTheme.shapes.roundedMedium,
        color = WarpTheme.colors.background.default,
        contentColor = WarpTheme.colors.text.default,
        shadowElevation = WarpTheme.dimensions.shadowSmall,
    ) {
        Column {
            // A null image skips the picture entirely; Crop with fillMaxWidth fills the card width
            // and trims any overflow instead of letterboxing.
            image?.let {
                GlideImage(
                    imageModel = it.url,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Crop,
                    contentDescription = it.contentDescription,
                    previewPlaceholder = R.drawable.fiks_ferdig_image,
                )
            }

            // The outer space2 gap separates the text group from the button; the inner space05 gap
            // keeps title and body lines closer together.
            Column(
                modifier = Modifier.padding(WarpTheme.dimensions.space2),
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05)) {
                    title?.let {
                        WarpText(
                            text = it,
                            style = WarpTextStyle.BodyStrong
                        )
                    }
                    // Each string becomes its own caption line, so a list of three gives three
                    // stacked captions, and an empty list draws nothing.
                    body?.forEach {
                        WarpText(
                            text = it,
                            style = WarpTextStyle.Caption,
                            color = WarpTheme.colors.text.subtle
                        )
                    }
                }


                if (button != null) {
                    // This when is used as a value, so adding a new Button.Type will not compile
                    // until it gets a branch here; Link maps to UtilityQuiet, not a link style.
                    val style = when (button.type) {
                        BannerContentData.Button.Type.Primary -> WarpButtonStyle.Primary
                        BannerContentData.Button.Type.Secondary -> WarpButtonStyle.Secondary
                        BannerContentData.Button.Type.Quiet -> WarpButtonStyle.Quiet
                        BannerContentData.Button.Type.Link -> WarpButtonStyle.UtilityQuiet
                    }
                    // The same button object is passed back, so the caller can act on its fields.
                    WarpButton(
                        text = button.text,
                        onClick = { onClick(button) },
                        modifier = Modifier.fillMaxWidth(),
                        style = style,
                        small = true,
                    )
                }
            }
        }
    }
}
