/*
 * A photo upload whose picture result may still be null. Its id is the hash of its Uri, so uploads
 * with equal Uris share an id.
 */
package no.fenrivex.recommerce.camera.models

import android.net.Uri
import androidx.compose.runtime.Immutable
import no.fenrivex.camera.utils.PictureResult

@Immutable
data class PhotoUpload(override val uri: Uri, override val pictureResult: PictureResult? = null) : Photo {
    override val id: Int get() = uri.hashCode()
}
