/*
 * Holds the camera screen's UI state as one value; each change builds a new copy.
 */
package no.fenrivex.camera.model

import android.net.Uri
import kotlinx.collections.immutable.ImmutableList

data class FinnCameraState(
    val photoUrls: ImmutableList<Uri>,
    val lensFacing: LensFacing,
    val aspectRatio: AspectRatio,
    val flashState: FlashState,
    val showCancelDialog: Boolean,
    val showGrid: Boolean,
    val isMultiplePhotosMode: Boolean
)
