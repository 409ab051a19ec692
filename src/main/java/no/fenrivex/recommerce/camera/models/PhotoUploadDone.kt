/*
 * A finished upload that always holds a picture result. Its id is the hash of its Uri, as with
 * PhotoUpload.
 */
package no.fenrivex.recommerce.camera.models

import android.net.Uri
import androidx.compose.runtime.Immutable
import no.fenrivex.camera.utils.PictureResult

@Immutable
data class PhotoUploadDone(override val uri: Uri, override val pictureResult: PictureResult) : PhotoDone {
    override val id: Int get() = uri.hashCode()
}
