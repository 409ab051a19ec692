/*
 * Builds a mapper that turns predicted tips into PhotoTip values. It also turns a photo Uri into a
 * string by fixing its MIME type, decoding the image to a bitmap and encoding that bitmap as
 * Base64.
 */
package no.fenrivex.recommerce.camera.models

import android.content.Context
import android.net.Uri
import arrow.core.Either
import arrow.core.raise.either
import no.fenrivex.camera.utils.bitmapToBase64String
import no.fenrivex.camera.utils.ensureCorrectMimeType
import no.fenrivex.camera.utils.fromUriToBitmap

fun createPhotoTipMapper(): PhotoTipMapper {
    // Every tip gets the same title, and an empty tips list yields an empty list.
    return PhotoTipMapper { adInsertionPredictions, adTitle ->
        adInsertionPredictions.tips.map { tip ->
            PhotoTip(adTitle, tip)
        }
    }
}

/**
 * Inside the either block, the first bind that fails ends the chain and returns its Throwable as
 * Left, so later steps never run on a failed result.
 */
suspend fun preparePhoto(photoUrl: Uri, context: Context): Either<Throwable, String> = either {
    val encodedImageUri = photoUrl.ensureCorrectMimeType(context).bind()
    val bitmap = fromUriToBitmap(context, encodedImageUri).bind()
    bitmapToBase64String(bitmap).bind()
}
