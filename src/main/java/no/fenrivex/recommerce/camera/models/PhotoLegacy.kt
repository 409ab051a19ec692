package no.fenrivex.recommerce.camera.models

import android.net.Uri
import androidx.compose.runtime.Immutable
import no.fenrivex.camera.utils.PictureResult

/**
 * A photo kept as a local file, handed on by uri when partial updates are off.
 */
@Immutable
data class PhotoLegacy(override val uri: Uri, override val pictureResult: PictureResult? = null) : PhotoDone {
    override val id: Int get() = uri.hashCode()
}
