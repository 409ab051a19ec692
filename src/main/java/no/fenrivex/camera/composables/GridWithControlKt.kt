/*
 * Draws an optional alignment grid over its parent Box and a button that toggles it, choosing the
 * button's tint, accessibility text and corner from the grid state and screen orientation. The
 * caller owns gridOn, and clicks only leave through onGridToggled.
 */
package no.fenrivex.camera.composables

import android.content.res.Configuration
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Grid3x3
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import no.fenrivex.camera.R
import theme.FinnTheme

/**
 * Must be called inside a Box, because matchParentSize and align come from BoxScope.
 */
@Composable
public fun BoxScope.GridWithControl(gridOn: Boolean, onGridToggled: () -> Unit): Unit {
  if (gridOn) {
    PhotoAlignmentGrid(modifier = Modifier.matchParentSize())
  }
  val color = if (gridOn) FinnTheme.warpColors.icon.selected else Color.Black
  // The description names the action a tap performs, so while the grid is shown it uses the
  // turn-off text.
  val string = stringResource(
    id = if (gridOn) R.string.accessibility_turn_off_grid else R.string.accessibility_turn_on_grid
  )
  // In landscape the button sits in the bottom corner instead of the top one
  val alignment = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    Alignment.BottomStart
  } else {
    Alignment.TopStart
  }
  PreviewSettingButton(icon = Icons.Rounded.Grid3x3, contentDescription = string,
      onToggleClick = onGridToggled, modifier = Modifier.align(alignment),
      tint = color)
}
