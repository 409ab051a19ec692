/*
 * Uploads an image from a content Uri as a multipart form POST and returns the server's image path
 * header together with the image's pixel size. prepareImage first re-encodes the image to a cached
 * JPEG when it is not a JPEG or has a nonzero EXIF rotation, so the uploaded pixels are already
 * upright. uploadAndGetResult then counts the bytes and reads the bounds of the prepared Uri,
 * builds a body that streams the file, and runs the call synchronously. Two entry points wrap it:
 * an RxJava transformer that works on the io scheduler and delivers on the main thread, and a
 * suspend function that returns Either.
 */
package no.fenrivex.camera.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri

import androidx.compose.runtime.internal.StabilityInferred
import androidx.exifinterface.media.ExifInterface

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

@StabilityInferred(parameters = 0)
class UploadImageQueryHandler(
    private val client: OkHttpClient,
    private val context: Context
) {
    /**
     * The Uri is opened afresh for each pass because each stream is consumed and then closed by
     * use; the first pass only serves to fill outMimeType.
     */
    private fun prepareImage(uri: Uri): Uri {
        val bitmapOptions = BitmapFactory.Options()
        val stream = openInput(uri) ?: throw IOException("Couldn't open file $uri")
        stream.use {
            BitmapFactory.decodeStream(it, null, bitmapOptions)
        }

        // Anything that is not a JPEG gets re-encoded as one
        val needsConversion = bitmapOptions.outMimeType != MEDIA_TYPE_STRING_JPG &&
            bitmapOptions.outMimeType != MEDIA_TYPE_STRING_JPEG

        // A Uri that cannot be opened here counts as unrotated, so rotation alone then triggers no
        // conversion.
        val rotationDegrees = openInput(uri)?.use {
            ExifInterface(it).rotationDegrees
        } ?: 0

        // A PNG with rotation 0 is converted, a JPEG with rotation 90 is converted, and a JPEG
        // with rotation 0 is returned unchanged as the original Uri.
        return if (rotationDegrees != 0 || needsConversion) {

            val convertedFile = File.createTempFile("converted", ".jpg", context.cacheDir)

            val quality: Int = 100

            openInput(uri)?.use {
                val bitmap = BitmapFactory.decodeStream(it)
                    ?: throw IOException("Couldn't decode file $uri")

                val rotatedBitmap = if (rotationDegrees != 0) {
                    val width = bitmap.width
                    val height = bitmap.height

                    val matrix = Matrix()
                    matrix.postRotate(rotationDegrees.toFloat())

                    // Rotating a 4000x3000 bitmap by 90 degrees yields a 3000x4000 copy, with
                    // filtering on; the source is recycled only after the copy exists.
                    Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
                        .also { bitmap.recycle() }
                } else {
                    bitmap
                }

                FileOutputStream(convertedFile).use {
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
                    it.close()

                    rotatedBitmap.recycle()
                }

                // The file Uri returned here is later read through the same contentResolver path
                // as content Uris.
                Uri.fromFile(convertedFile)
            } ?: throw IOException("Failed to convert $uri")
        } else {
            uri
        }
    }

    /**
     * Each emitted Uri is uploaded on the io scheduler, and any exception from the upload reaches
     * subscribers as onError, which ends the stream.
     */
    fun uploadBitmap(
        uploadUrl: String,
        headers: Map<String, String>?,
        imagePathRequired: Boolean,
        multiPart: String = "file"
    ) = ObservableTransformer<Uri, PictureResult> { uri ->
        uri
            .observeOn(Schedulers.io())
            .map { initialUri ->
                uploadAndGetResult(initialUri, uploadUrl, headers, imagePathRequired, multiPart)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Fatal throwables are rethrown by nonFatalOrThrow; every other failure becomes Left and a
     * result becomes Right.
     */
    suspend fun uploadBitmap(
        imageUrl: Uri,
        uploadUrl: String,
        headers: Map<String, String>?,
        imagePathRequired: Boolean,
        multiPart: String = "file"
    ): Either<Throwable, PictureResult> = kotlin.runCatching {
        withContext(Dispatchers.IO) {
            uploadAndGetResult(imageUrl, uploadUrl, headers, imagePathRequired, multiPart)
        }
    }.fold({ it.right() }, { it.nonFatalOrThrow().left() })

    private fun uploadAndGetResult(
        imageUrl: Uri,
        uploadUrl: String,
        headers: Map<String, String>?,
        imagePathRequired: Boolean,
        multiPart: String
    ): PictureResult {
        val uri = prepareImage(imageUrl)

        val bitmapOptions = BitmapFactory.Options()
        // The size is counted from a separate full read of the uri. It becomes the request's
        // content length, so it must equal the bytes that writeTo sends.
        val size: Long = openInput(uri)?.use {
            val fileSize = countBytes(uri)

            // Read image bounds only
            bitmapOptions.inJustDecodeBounds = true
            // With inJustDecodeBounds set, only outWidth and outHeight are filled, and no pixels
            // are allocated; they describe the prepared image, so rotated dimensions are reported.
            BitmapFactory.decodeStream(it, null, bitmapOptions)
            fileSize
        } ?: throw IOException("Couldn't open file $uri")

        val imageRequest = Request.Builder()
            .url(uploadUrl)
            .post(makeImageRequestBody(uri, size, multiPart)).let {
                if (headers != null) {
                    it.headers(headers.toHeaders())
                } else {
                    it
                }
            }.build()

        // This blocks the calling thread until the response arrives, which is why both entry
        // points move the work to an IO thread.
        val response = FirebasePerfOkHttpClient.execute(client.newCall(imageRequest))
        // use closes the response body once the header has been read or the failure has been
        // thrown.
        val imagePath = response.use {
            if (!response.isSuccessful) throw IOException("Unexpected code $response")
            response.header("adinput-image-path")
        }
        // A missing or blank path is accepted only when it is not required; PictureResult then
        // receives null or the blank value.
        if (imagePath.isNullOrBlank() && imagePathRequired) {
            throw IOException("Missing image path header from server after uploading image.")
        }

        return PictureResult(imagePath, bitmapOptions.outWidth, bitmapOptions.outHeight)
    }

    /**
     * read returns -1 at end of stream; for a 20000-byte file the reads give 8192, 8192 and 3616,
     * then -1, so the total is 20000.
     */
    private fun countBytes(uri: Uri): Long {
        return openInput(uri)?.use { input ->
            var total = 0L
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            while (read >= 0) {
                total += read
                read = input.read(buffer)
            }
            total
        } ?: throw IOException("Couldn't open file $uri")
    }

    /**
     * A null result is never passed on; every caller turns it into an IOException.
     */
    private fun openInput(uri: Uri): InputStream? {
        val contentResolver = context.contentResolver
        return contentResolver.openInputStream(uri)
    }

    private fun makeImageRequestBody(
        imageUri: Uri,
        fileSize: Long,
        multiPart: String
    ): RequestBody {
        val body = object : RequestBody() {
            override fun contentType() = MEDIA_TYPE_JPEG

            override fun contentLength(): Long = fileSize

            // The Uri is reopened on each call, so OkHttp can write the body more than once, and
            // each write must still produce exactly fileSize bytes.
            override fun writeTo(sink: BufferedSink) {
                openInput(imageUri)?.source()?.use {
                    sink.writeAll(it)
                } ?: throw IOException("Couldn't open file $imageUri")
            }
        }

        // The form carries a single part whose field name is multiPart and whose file name is
        // always image.jpg.
        return MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addPart(
                MultipartBody.Part.createFormData(
                    multiPart,
                    "image.jpg",
                    body
                )
            )
            .build()
    }

    @StabilityInferred(parameters = 1)
    class MimeTypeNotSupportedException(message: String, val mimeType: String?) : IOException(message)
}

private const val MEDIA_TYPE_STRING_JPG = "image/jpg"
private const val MEDIA_TYPE_STRING_JPEG = "image/jpeg"
private val MEDIA_TYPE_JPEG = MEDIA_TYPE_STRING_JPEG.toMediaTypeOrNull()
