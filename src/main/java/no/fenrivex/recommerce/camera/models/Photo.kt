/*
 * Base type for photo items that hold a Uri and an optional picture result.
 */
package no.fenrivex.recommerce.camera.models

import android.net.Uri
import no.fenrivex.camera.utils.PictureResult

sealed interface Photo : PhotoItem {
    override val id: Int
    val pictureResult: PictureResult?
    val uri: Uri
}
