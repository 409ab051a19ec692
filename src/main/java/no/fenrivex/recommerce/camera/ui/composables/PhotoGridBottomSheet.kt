/*
 * Shows the review step after photos are taken: a guide text, a grid of the current photos and two
 * buttons, one to continue and one to take more photos. The caller owns all state and passes in
 * the photos, the rotation state and whether continuing is allowed. Button clicks are handed back
 * through onNextClicked and onDismiss. trackViewPreviewPictures is called once each time the sheet
 * enters composition.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.models.PhotoItem

/**
 * rotationState is only passed on to PhotoGrid, and nextEnabled only affects the continue button,
 * so the caller must recompose with new values for either to change.
 */
@Composable
fun PhotoGridBottomSheet(
    photos: List<PhotoItem>,
    rotationState: RotationState,
    nextEnabled: Boolean,
    onDismiss: () -> Unit,
    onNextClicked: () -> Unit,
    trackViewPreviewPictures: () -> Unit
) {
    // The bottom padding is space6 rather than the space3 used on the other sides, which leaves a
    // larger gap under the last button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space3,
                end = WarpTheme.dimensions.space3,
                top = WarpTheme.dimensions.space3,
                bottom = WarpTheme.dimensions.space6
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Aligning to Start overrides the column's CenterHorizontally, so the icon and the guide
        // text sit left while the quiet button stays centred.
        WarpIcon(
            modifier = Modifier.align(Alignment.Start),
            icon = WarpIconResources.sparkles,
            size = WarpTheme.dimensions.icon.default,
            color = WarpTheme.colors.icon.secondary
        )
        WarpText(
            text = stringResource(
                id = R.string.recommerce_camera_photo_grid_step_guide
            ),
            modifier = Modifier
                .padding(
                    top = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space4
                )
                .align(Alignment.Start)
        )
        PhotoGrid(
            modifier = Modifier.padding(bottom = WarpTheme.dimensions.space4),
            photos = photos,
            rotationState = rotationState
        )
        // When nextEnabled is false the button is disabled, so onNextClicked cannot fire.
        WarpButton(
            text = stringResource(
                id = R.string.category_predictions_continue_button
            ),
            onClick = { onNextClicked() },
            modifier = Modifier.fillMaxWidth(),
            enabled = nextEnabled,
            style = WarpButtonStyle.Primary
        )
        // This button has no fillMaxWidth, so it takes its own width and is centred by the column.
        WarpButton(
            text = stringResource(
                id = R.string.category_predictions_take_extra_photos_button
            ),
            onClick = { onDismiss() },
            style = WarpButtonStyle.Quiet
        )
    }

    // Track the preview once when the sheet enters composition
    LaunchedEffect(Unit) {
        // Because the key is Unit, recomposing with new photos or rotation does not call this
        // again; only leaving and re-entering composition does.
        trackViewPreviewPictures()
    }
}

@Preview
@Composable
private fun PhotoGridBottomSheetPreview() {
    NMPTheme {
        // An empty photo list shows the layout with an empty grid.
        PhotoGridBottomSheet(
            photos = listOf(),
            rotationState = RotationState(initialAngle = 90),
            nextEnabled = true,
            onDismiss = {},
            onNextClicked = {},
            trackViewPreviewPictures = {}
        )
    }
}
