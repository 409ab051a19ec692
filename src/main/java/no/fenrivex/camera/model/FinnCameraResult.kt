/*
 * Wraps a list of image Uris so they can be passed on as one value.
 */
package no.fenrivex.camera.model

import android.net.Uri

data class FinnCameraResult(
    val imageUris:List<Uri>
)
