package no.fenrivex.camera.model

import android.net.Uri

/**
 * The pictures to upload and where they came from.
 */
class ImageUploadResult(uriList: List<Uri>, uploadSource: PictureSource) {
    val uris: List<Uri> = uriList
    val imageSource: PictureSource = uploadSource
}
