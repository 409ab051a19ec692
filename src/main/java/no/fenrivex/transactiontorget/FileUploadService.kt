/*
 * Uploads a file, addressed by a content URI, as a multipart form POST through OkHttp, wrapped in
 * an RxJava Single. Gateway, client-id and authorization headers are built up front. The file's
 * size comes from its descriptor, while its bytes are streamed only when OkHttp writes the body.
 * The call runs when the Single is subscribed. A non-successful HTTP status becomes an error, and
 * a successful Response is handed to the subscriber.
 */
package no.fenrivex.transactiontorget

import android.content.ContentResolver
import io.reactivex.Single
import java.io.IOException
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.transactiontorget.disputev3.data.FileMetaData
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

class FileUploadService(private val client: OkHttpClient, private val spidInfo: SpidInfo) {

    fun uploadImage(
        fileMetaData: FileMetaData,
        uploadUrl: String,
        contentResolver: ContentResolver
    ): Single<Response> {
        // When no authentication header is available, Authorization is sent as an empty string.
        val headers = mapOf(
            "FINN-GW-SERVICE" to "TJT-API",
            "X-Client-Id" to AppVersion.getPackageName(),
            "Authorization" to spidInfo.authenticationHeader.orElse("")
        )

        // A missing mime type fails at once, before any file or network access.
        val mimeType = fileMetaData.mimeType  ?: return Single.error(Throwable("mimeType is null"))

        try {
            // The callable runs on the subscribing thread at subscription time, and any exception
            // it throws reaches the subscriber as an error.
            return Single.fromCallable {
                // The descriptor is opened only to read statSize and stays open until the response
                // returns. A null descriptor becomes an IOException.
                contentResolver.openFileDescriptor(fileMetaData.fileUri, "r")?.use { descriptor ->
                    val size = descriptor.statSize
                    val customRequestBody = object : RequestBody() {
                        override fun contentType(): MediaType? = mimeType.toMediaTypeOrNull()
                        override fun writeTo(sink: BufferedSink) {
                            // A fresh stream is opened on every writeTo call, so the body can be
                            // written more than once.
                            val inputStream = contentResolver.openInputStream(fileMetaData.fileUri)
                                ?: throw IOException("Failed to open InputStream")
                            inputStream.use { input ->
                                input.source().use { source -> sink.writeAll(source) }
                            }
                        }

                        // statSize is -1 when the size is unknown, which OkHttp treats as an
                        // unknown length.
                        override fun contentLength(): Long = size // Bruk størrelsen fra descriptoren
                    }

                    val multipartBody = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", fileMetaData.fileName, customRequestBody)
                        .build()

                    val request = Request.Builder()
                        .url(uploadUrl)
                        .post(multipartBody)
                        .headers(headers.toHeaders())
                        .build()

                    // execute blocks until the server responds.
                    val response = client.newCall(request).execute()

                    if (!response.isSuccessful) {
                        // The error message carries the status code and the body text, for example
                        // "Upload failed: 500 - ...".
                        throw IOException("Upload failed: ${response.code} - ${response.body?.string()}")
                    }
                    // The successful Response goes to the subscriber unclosed, so closing it is
                    // left to them.
                    response
                } ?: throw IOException("Failed to open file descriptor")
            }
        } catch (e: Exception) {
            return Single.error(Throwable(e.message))
        }
    }
}
