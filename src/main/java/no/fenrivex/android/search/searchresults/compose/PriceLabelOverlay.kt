/*
 * Draws one line of centred text on a pill-shaped Surface filled with the image-overlay dark
 * colour. The caller's modifier gets start and bottom padding of space1 before the Surface uses
 * it, so the chip sits inset from the bottom-left of wherever the caller places it. Inner padding
 * of space1 sideways and space025 vertically sets the gap between the text and the chip's edge.
 */
package no.fenrivex.android.search.searchresults.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R
import theme.FinnTheme

@Composable
fun PriceLabelOverlay(text: String, modifier: Modifier) {
  // Compose clamps each corner radius to half the shorter side, so 100 dp gives fully round ends
  // on any chip less than 200 dp tall.
  val chipShape = RoundedCornerShape(100.dp)
  Surface(
    modifier = modifier.padding(
      start = WarpTheme.dimensions.space1,
      bottom = WarpTheme.dimensions.space1
    ),
    shape = chipShape,
    color = colorResource(id = R.color.image_overlay_dark)
  ) {
    Row(
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Center,
      modifier = Modifier.padding(
        horizontal = WarpTheme.dimensions.space1,
        vertical = WarpTheme.dimensions.space025
      )
    ) {
      // maxLines = 1 stops long text from wrapping, so the chip never grows taller than one line.
      WarpText(
        modifier = Modifier.align(Alignment.CenterVertically),
        text = text,
        style = WarpTextStyle.BodyStrong,
        color = FinnTheme.warpColors.text.invertedStatic,
        textAlign = TextAlign.Center,
        maxLines = 1
      )
    }
  }
}
