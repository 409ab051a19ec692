/*
 * Builds an Rx transformer that turns each image Uri into a PictureResult by uploading the image.
 * Each Uri is read twice before upload: once in full to count its bytes, and once to decode its
 * bounds. The request body then opens the Uri again whenever OkHttp writes it. The blocking
 * network call runs on Capturandro's scheduler and results are delivered on the Android main
 * thread. Any IOException, from an unopenable Uri, a failed response or a missing required
 * Location, terminates the stream.
 */
package no.fenrivex.android.ui.util.camera

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.annotation.VisibleForTesting
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.io.InputStream
import no.ralrizo.capturandro.Capturandro
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.source
import kotlin.io.use

private val MEDIA_TYPE_JPEG = "image/jpeg".toMediaTypeOrNull()

/**
 * Upload image asynclly and returns the location for the image
 */
class UploadImageQueryHandler(internal val client: OkHttpClient,
                              private val context: Context) {
    fun uploadBitmap(uploadUrl: String,
                     headers: Map<String, String>?,
                     locationRequired: Boolean): ObservableTransformer<Uri, PictureResult> {
        // The map after observeOn runs on Capturandro's scheduler, which keeps the blocking reads
        // and execute() off the caller's thread.
        return ObservableTransformer { observable ->
            return@ObservableTransformer observable
                    .observeOn(Capturandro.getScheduler())
                    .map { uri ->


                        val bitmapOption = BitmapFactory.Options()
                        val fileSize: Long
                        // The length is counted from a separate full read of the Uri. A null stream
                        // fails the Observable with IOException.
                        fileSize = openInput(uri)?.use {
                            val available = countBytes(uri)
                            // Bounds-only decoding fills outWidth and outHeight without allocating
                            // pixels. If decoding fails, they are -1 and are sent on as the
                            // result's size.
                            bitmapOption.inJustDecodeBounds = true
                            BitmapFactory.decodeStream(it, null, bitmapOption)
                            available
                        } ?: throw IOException("Couldn't open file $uri")
                        val width = bitmapOption.outWidth
                        val height = bitmapOption.outHeight


                        val body = MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addPart(MultipartBody.Part.createFormData("file", "image.jpg", object : RequestBody() {
                                    override fun contentType(): MediaType? {
                                        return MEDIA_TYPE_JPEG
                                    }

                                    override fun contentLength(): Long {
                                        return fileSize
                                    }

                                    override fun writeTo(sink: BufferedSink) {
                                        // The body opens a fresh stream on each write, so OkHttp
                                        // can write it more than once.
                                        openInput(uri)?.source()?.use(sink::writeAll)
                                                ?: throw IOException("Couldn't open file $uri")
                                    }
                                }))
                                .build()

                        val requestBuilder = Request.Builder()
                                .url(uploadUrl)
                                .post(body)
                        // headers() replaces the builder's whole header set. When no map is given,
                        // the builder's defaults stay.
                        if (headers != null) {
                            requestBuilder.headers(headers.toHeaders())
                        }
                        val request: Request = requestBuilder.build()

                        val response: Response = client.newCall(request).execute()
                        // use closes the response on success and on each thrown IOException.
                        response.use {
                            if (!response.isSuccessful) {
                                throw IOException("Unexpected code $response")
                            }
                            val location = response.header("Location")
                            // When locationRequired is false, a null or blank Location still
                            // produces a result, carrying that null or blank value.
                            if (location.isNullOrBlank() && locationRequired) {
                                throw IOException("Missing Location header from server after uploading image.")
                            }
                            return@map PictureResult(location, width, height)
                        }
                    }.observeOn(AndroidSchedulers.mainThread())
        }

    }

    // Reads to end of stream in 8192-byte chunks. For 20000 bytes, the reads return 8192, 8192 and
    // 3616, then -1, giving 20000.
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

    @VisibleForTesting
    internal fun openInput(uri: Uri): InputStream? {
        return context.contentResolver.openInputStream(uri)
    }
}
