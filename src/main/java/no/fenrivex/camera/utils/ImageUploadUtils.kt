/*
 * Reads images from content URIs and prepares them for upload, returning decode errors as an
 * Either Left. A URI whose header reports JPEG is kept, and any other is decoded and rewritten as
 * a JPEG temp file in the cache directory. Separately, a URI can be decoded to a Bitmap using the
 * decoder its API level supports, and a bitmap can be shrunk, recompressed and Base64-encoded.
 */
package no.fenrivex.camera.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import arrow.core.Either
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val PHOTO_COMPRESSION_QUALITY = 60
private const val PHOTO_SCALING_FACTOR = 10
private const val MEDIA_TYPE_STRING_JPG = "image/jpg"
private const val MEDIA_TYPE_STRING_JPEG = "image/jpeg"

internal fun Uri.ensureCorrectMimeType(context: Context): Either<Throwable, Uri> {
    val options = BitmapFactory.Options()
    // A header-only decode fills outMimeType without allocating pixels.
    options.inJustDecodeBounds = true
    // A null stream leaves outMimeType null, so the conversion branch runs.
    context.contentResolver.openInputStream(this)?.use { BitmapFactory.decodeStream(it, null, options) }
    return if ((options.outMimeType == MEDIA_TYPE_STRING_JPG) || (options.outMimeType == MEDIA_TYPE_STRING_JPEG)) {
        Either.Right(this)
    } else {
        val tempFile = File.createTempFile("converted", ".jpg", context.cacheDir)
        context.contentResolver.openInputStream(this).use { inputStream ->
            if (inputStream == null) {
                // Because use is inline, this returns from ensureCorrectMimeType itself.
                return Either.Left(IOException("input stream is null"))
            }
            val result = getBitmapFromStream(inputStream).map { bitmap ->
                FileOutputStream(tempFile).use {
                    // Full quality limits recompression loss, and the bitmap is recycled once it
                    // is written.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    bitmap.recycle()
                }
            }
            if (result is Either.Left) return result
        }
        Either.Right(Uri.fromFile(tempFile))
    }
}

internal fun fromUriToBitmap(context: Context, uri: Uri): Either<Throwable, Bitmap> {
    return Either.catch {
        val contentResolver = context.contentResolver
        // ImageDecoder exists only from API 28, so older devices use the deprecated MediaStore
        // loader.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            @Suppress("DEPRECATION")
            MediaStore.Images.Media.getBitmap(contentResolver, uri)
        } else {
            val source = ImageDecoder.createSource(contentResolver, uri)
            ImageDecoder.decodeBitmap(source)
        }
    }
}

internal suspend fun bitmapToBase64String(bitmap: Bitmap): Either<Throwable, String> {
    return Either.catch {
        // Integer division turns 4000x3000 into 400x300, but a side under 10 becomes 0, which
        // createScaledBitmap rejects, giving a Left.
        val scaledBitmap = Bitmap.createScaledBitmap(
            bitmap,
            bitmap.width / PHOTO_SCALING_FACTOR,
            bitmap.height / PHOTO_SCALING_FACTOR,
            true
        )
        val outputStream = ByteArrayOutputStream()
        // The CPU-heavy compression runs on the Default dispatcher.
        withContext(Dispatchers.Default) {
            scaledBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                PHOTO_COMPRESSION_QUALITY,
                outputStream
            )
        }
        val byteArray = outputStream.toByteArray()
        outputStream.close()
        // NO_WRAP yields one unbroken string.
        Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }
}

private fun getBitmapFromStream(inputStream: InputStream): Either<Throwable, Bitmap> {
    return Either.catch {
        // A null from decodeStream means undecodable input, and throwing here turns it into a
        // Left.
        BitmapFactory.decodeStream(inputStream) ?: throw IOException("bitmap is null")
    }
}
