/*
 * Builds full-screen prompts that explain camera or storage permission needs, or send the user to
 * settings after a denial. Each of the four public entry points passes a fixed heading, image,
 * message and button label to PermissionScreen. PermissionScreen reads the current orientation and
 * hands the same five arguments to a landscape or portrait layout. The caller's lambda is passed
 * straight through to the button's onClick. These composables hold no state and never request a
 * permission themselves; the caller decides what a click does.
 */
package no.fenrivex.camera.composables

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.camera.R
import theme.FinnTheme

/**
 * Rationale variant for the camera: the give_permission label shows the callback is meant to
 * trigger a new permission request.
 */
@Composable
fun NeedsPermissionForCameraRationale(onRequestPermissionClicked: () -> Unit) {
  PermissionScreen(
    R.string.camera_permission_heading,
    R.drawable.camera_man,
    R.string.camera_permission_rationale,
    R.string.give_permission,
    onRequestPermissionClicked
  )
}

@Composable
fun NeedsPermissionForStorageRationale(onRequestPermissionClicked: () -> Unit) {
  PermissionScreen(
    R.string.storage_permission_heading,
    R.drawable.box_with_things,
    R.string.storage_permission_rationale,
    R.string.give_permission,
    onRequestPermissionClicked
  )
}

/**
 * Uses the same heading and image as the camera rationale; only the message and the button label
 * (go_to_settings) differ.
 */
@Composable
fun CameraPermissionDenied(onGoToSettingsClicked: () -> Unit) {
  PermissionScreen(
    R.string.camera_permission_heading,
    R.drawable.camera_man,
    R.string.camera_permission_settings,
    R.string.go_to_settings,
    onGoToSettingsClicked
  )
}

@Composable
fun StoragePermissionDenied(onGoToSettingsClicked: () -> Unit) {
  PermissionScreen(
    R.string.storage_permission_heading,
    R.drawable.box_with_things,
    R.string.storage_permission_settings,
    R.string.go_to_settings,
    onGoToSettingsClicked
  )
}

/**
 * Two equal-width columns side by side: heading and image on the left, message and button on the
 * right.
 */
@Composable
private fun PermissionScreenLandscape(
  @StringRes headingRes: Int,
  @DrawableRes imageRes: Int,
  @StringRes messageRes: Int,
  @StringRes buttonRes: Int,
  onButtonClick: () -> Unit
) {
  // The background is applied before the padding, so the colour fills the whole screen, including
  // the padded edge.
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(FinnTheme.warpColors.background.default)
      .padding(FinnTheme.dimensions.paddingMedium),
    contentAlignment = Alignment.Center
  ) {
    Row(
      horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingMedium),
      verticalAlignment = Alignment.CenterVertically
    ) {
      // weight(1f) on both columns splits the row width evenly, so a long message cannot squeeze
      // the image side.
      Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingLarge),
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        Text(
          text = stringResource(id = headingRes),
          style = FinnTheme.typography.title3Strong,
          color = FinnTheme.warpColors.text.default
        )
        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it; the heading carries the meaning.
        Image(painter = painterResource(id = imageRes), contentDescription = null)
      }

      Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingLarge),
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        Text(
          modifier = Modifier.fillMaxWidth(),
          text = stringResource(id = messageRes),
          style = FinnTheme.typography.body,
          color = FinnTheme.warpColors.text.default
        )

        FinnButton(
          text = stringResource(id = buttonRes),
          onClick = onButtonClick,
          style = ButtonStyle.Primary()
        )
      }
    }
  }
}

/**
 * Stacks all four elements in one centred column, in the order heading, image, message, button.
 */
@Composable
private fun PermissionScreenPortrait(
  @StringRes headingRes: Int,
  @DrawableRes imageRes: Int,
  @StringRes messageRes: Int,
  @StringRes buttonRes: Int,
  onButtonClick: () -> Unit
) {
  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(FinnTheme.warpColors.background.default)
      .padding(FinnTheme.dimensions.paddingMedium),
    contentAlignment = Alignment.Center
  ) {
    Column(
      verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingLarge),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // Unlike the landscape heading, this one takes the full width, so wrapped heading lines
      // follow the full screen width.
      Text(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(id = headingRes),
        style = FinnTheme.typography.title3Strong,
        color = FinnTheme.warpColors.text.default
      )
      Image(painter = painterResource(id = imageRes), contentDescription = null)
      Text(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(id = messageRes),
        style = FinnTheme.typography.body,
        color = FinnTheme.warpColors.text.default
      )

      FinnButton(
        text = stringResource(id = buttonRes),
        onClick = onButtonClick,
        style = ButtonStyle.Primary()
      )
    }
  }
}

@Composable
private fun PermissionScreen(
  @StringRes headingRes: Int,
  @DrawableRes imageRes: Int,
  @StringRes messageRes: Int,
  @StringRes buttonRes: Int,
  onButtonClick: () -> Unit
) {
  // Reading LocalConfiguration.current makes this recompose when the configuration changes, so
  // rotating the device switches layouts without any extra state.
  val orientation = LocalConfiguration.current.orientation
  if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
    PermissionScreenLandscape(
      headingRes,
      imageRes,
      messageRes,
      buttonRes,
      onButtonClick
    )
  } else {
    PermissionScreenPortrait(
      headingRes,
      imageRes,
      messageRes,
      buttonRes,
      onButtonClick
    )
  }
}

@Composable
@Preview
fun NeedsPermissionRationalePreview() {
  // Wrapped in FinnTheme, the theme whose colours, dimensions and typography the layouts read.
  FinnTheme {
    NeedsPermissionForCameraRationale(onRequestPermissionClicked = {})
  }
}

@Composable
@Preview
fun PermissionDeniedPreview() {
  FinnTheme {
    CameraPermissionDenied(onGoToSettingsClicked = {})
  }
}

/**
 * The device spec sets the orientation to landscape, so this preview takes the landscape branch of
 * PermissionScreen; the other previews use the default orientation and render the portrait layout.
 */
@Composable
@Preview(device = "spec:width=411dp,height=891dp,dpi=420,isRound=false,chinSize=0dp,orientation=landscape")
fun PermissionDeniedLandscapePreview() {
  FinnTheme {
    CameraPermissionDenied(onGoToSettingsClicked = {})
  }
}
