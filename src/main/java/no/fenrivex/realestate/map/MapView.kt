/*
 * Renders a map section as one column: a heading, an address button, an optional direction
 * description, and a clickable map image. The address button's clicks go to the address model's
 * handler, and taps on the image go to the map model's onClick. The image URL comes from the map
 * model, which is given a pixel width and height derived from the screen width. The description
 * block is drawn only when the model supplies text.
 */
package no.fenrivex.realestate.map

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.realestate.R
import no.fenrivex.realestate.location.AddressButton
import theme.FinnTheme

/**
 * Requested image height as a fraction of its width; with a 1080 px wide screen the URL is asked
 * for 1080 by 540 px.
 */
private const val MAP_IMAGE_RATIO: Float = 0.5F

@Composable
fun MapView(
    modifier: Modifier = Modifier,
    mapModel: MapModel,
) {
    val configuration = LocalConfiguration.current
    // Converts the full screen width from dp to pixels with the current density, so 360 dp at
    // density 3 gives 1080 px; the horizontal padding applied later is not subtracted.
    val screenWidth = with(LocalDensity.current) { configuration.screenWidthDp.dp.toPx() }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.map_heading),
            modifier = Modifier
                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                .fillMaxWidth()
                .wrapContentHeight(),
            style = FinnTheme.typography.title3Strong,
            textAlign = TextAlign.Start,
        )
        AddressButton(
            modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingSmall),
            address = mapModel.addressModel.address,
            onClick = mapModel.addressModel::addressButtonClicked,
        )
        // Both the title and the body appear only when directionDescription is non-null; otherwise
        // the address button is followed directly by the map.
        mapModel.directionDescription?.let { directionDescription ->
            Text(
                text = stringResource(id = R.string.direction_description_title),
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                style = FinnTheme.typography.title3Strong,
                textAlign = TextAlign.Start,
            )
            // Lets the user select and copy the direction text.
            SelectionContainer {
                Text(
                    text = directionDescription,
                    modifier = Modifier
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                        .padding(top = FinnTheme.dimensions.paddingSmall)
                        .padding(bottom = FinnTheme.dimensions.paddingSmall)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    style = FinnTheme.typography.body,
                    textAlign = TextAlign.Start,
                )
            }
        }
        Box(
            modifier = Modifier
                .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                .fillMaxWidth()
                .wrapContentHeight(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Shown in the image area until Glide has loaded the URL.
            val placeHolderPainter = ColorPainter(color = FinnTheme.warpColors.background.subtle)
            // Only mapModel is a key, so the URL is recomputed when the model changes but not when
            // screenWidth does; toInt truncates, so 1081 px gives a height of 540.
            val url =
                remember(mapModel) { mapModel.getImageUrl(screenWidth.toInt(), (screenWidth * MAP_IMAGE_RATIO).toInt()) }
            // The view is fixed at 300 dp tall whatever pixel size was requested, and Crop scales
            // the image to fill that box and trims the overflow.
            GlideImage(
                imageModel = url,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(300.dp)
                    .clip(RoundedCornerShape(FinnTheme.dimensions.cornerSmall))
                    .clickable(onClick = mapModel::onClick),
                contentScale = ContentScale.Crop,
                placeHolder = placeHolderPainter,
            )
        }
    }
}
