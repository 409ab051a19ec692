/*
 * Shows one captured photo in a modal dialog where the user can delete it or close the dialog. The
 * photo fills the space left over in a column above two buttons. The caller owns the photo state:
 * the delete button reports the photo's Uri through onDeleteImage and then closes the dialog. The
 * cancel button and a dismiss request both call onDismissDialog only.
 */
package no.fenrivex.camera.composables

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.camera.R
import theme.FinnTheme

@Composable
fun ImageDetailDialog(
    photoUri: Uri,
    finnImageLoader: FinnImageLoader,
    onDismissDialog: () -> Unit,
    onDeleteImage: (Uri) -> Unit
) {
    Dialog(onDismissRequest = onDismissDialog) {
        Column(
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = FinnTheme.dimensions.paddingMedium
            ),
            verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Weight 1f with fill = false lets the photo box take the height left after the
            // buttons are measured without being forced to fill it. Its maxWidth and maxHeight
            // then bound the image passed to AddedPhoto.
            BoxWithConstraints(modifier = Modifier.weight(1f, fill = false)) {
                AddedPhoto(
                    photoUrl = photoUri,
                    width = maxWidth,
                    height = maxHeight,
                    finnImageLoader = finnImageLoader,
                    fullscreen = true
                )
            }
            FinnButton(
                text = stringResource(R.string.delete_picture),
                onClick = {
                    onDeleteImage.invoke(photoUri)
                    onDismissDialog.invoke()
                },
                style = ButtonStyle.Destructive()
            )

            FinnButton(
                text = stringResource(R.string.cancel_button),
                onClick = onDismissDialog,
                style = ButtonStyle.Primary()
            )
        }
    }
}

@Preview
@Composable
fun ImageDetailDialogPreview() {
    val context: Context = LocalContext.current
    FinnTheme {
        // Uri.EMPTY and no-op callbacks are enough to render the layout in a preview.
        ImageDetailDialog(Uri.EMPTY, FinnImageLoader(context), {}, {})
    }
}
