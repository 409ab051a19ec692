/*
 * Lets an Activity pick a document, upload it to a URL and check the storage write permission,
 * built on the Controller lifecycle callbacks. chooseFile starts a picker with request code 100,
 * and onActivityResult checks the picked file's size through getFileMetaData before passing it to
 * the shared filePickerEvent callback. The two upload methods send the Uri's content by HTTP PUT,
 * either streamed as a raw body or copied to a temp file and sent as a multipart form.
 * checkPermission asks for the permission with request code 101, and onRequestPermissionsResult
 * either shows the denial dialog or rechecks so that permissionEvent fires.
 */
package no.fenrivex.android.ui.util.file

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.birkett.controllers.Controller

import io.reactivex.Single

import java.io.File
import java.io.FileOutputStream

import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.androidutils.FileDownloader
import no.fenrivex.androidutils.goToAppSettings
import no.fenrivex.androidutils.toast
import no.fenrivex.styles.R

import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

import okio.BufferedSink
import okio.source

class FileController(
    val context: Context,
    val fileDownloader: FileDownloader,
    val client: OkHttpClient
) : Controller() {

    companion object {

        /**
         * The picker offers these MIME types. chooseFile also uses the array's length to choose
         * the intent's base type.
         */
        val allowedFileTypes =
            arrayOf(
                "application/rtf",
                "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.oasis.opendocument.text",
                "image/jpeg",
                "image/png",
                "image/gif",
                "text/plain",
                "application/pdf"
            )

        /**
         * The endsWith test is case-sensitive. "cv.pdf" matches, but "CV.PDF" matches none of
         * these entries.
         */
        val allowedFileNameExtensions =
            arrayOf(".rtf", ".doc", ".docx", ".odt", ".jpg", ".jpeg", ".png", ".gif", ".txt", ".pdf")

        // Maximum file size in kilobytes
        const val MAX_FILE_SIZE = 8192

        /**
         * Both callbacks live in the companion, so every FileController instance shares them.
         * While one is null, its result is dropped without notice.
         */
        var filePickerEvent: ((data: FilePickerData) -> Unit)? = null
        var permissionEvent: ((hasPermission: Boolean) -> Unit)? = null

        /**
         * Returns true when the name ends with none of the allowed extensions. For example,
         * "notes.txt" gives false and "notes.zip" gives true.
         */
        fun isFileNameNotValid(fileName: String): Boolean {
            var isNameValid = false

            allowedFileNameExtensions.forEach {
                if (fileName.endsWith(it)) {
                    isNameValid = true
                    // This label return only ends the lambda call for the current extension.
                    // forEach still visits the rest, which cannot undo a match.
                    return@forEach
                }
            }

            return !isNameValid
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    context(Activity)
    fun chooseFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = if (allowedFileTypes.size == 1) allowedFileTypes[0] else "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, allowedFileTypes)
        }
        // Request code 100 must match the check in onActivityResult, or the picked Uri is ignored.
        ActivityCompat.startActivityForResult(this@Activity, Intent.createChooser(intent, ""), 100, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // A result without a Uri does nothing, so no toast and no callback.
                data.data?.let { uri ->
                    val fileMetaData = getFileMetaData(context, uri)
                    // Bytes are divided by 1024 with integer division, which truncates. 8,389,631
                    // bytes gives 8192 and passes, while 8,389,632 gives 8193 and is rejected. An
                    // unknown size of -1 or a null metadata result counts as 0 and passes.
                    if (((fileMetaData?.size ?: 0L) / 1024) <= MAX_FILE_SIZE) {
                        filePickerEvent?.invoke(
                            FilePickerData(uri, fileMetaData?.mimeType, fileMetaData?.displayName)
                        )
                    } else {
                        context.toast(R.string.file_too_big)
                    }
                }
            } catch (exception: Exception) {
                // Errors from reading metadata, such as the IllegalStateException that
                // getFileMetaData throws, end here as a failure toast.
                context.toast(R.string.file_upload_failure)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }

    context(Activity)
    /**
     * Metadata is read and the stream is opened as soon as this is called, not when the Single is
     * subscribed. The body wraps that one stream, so it can be written only once.
     */
    fun uploadFile(uri: Uri, uploadUrl: String, headers: Map<String, String>): Single<Response> {
        val fileMetaData = getFileMetaData(context, uri)
        val mediaType = fileMetaData?.mimeType
        val inputStream = this@Activity.contentResolver.openInputStream(uri)
        return if (inputStream == null || mediaType == null) {
            // When the media type is null but the stream opened, the stream is closed here before
            // the error Single is returned.
            inputStream?.close()
            Single.error(Throwable("inputStream or mediaType is null"))
        } else {
            val source = inputStream.source()
            val requestBody = object : RequestBody() {
                override fun contentType(): MediaType? {
                    return mediaType.toMediaType()
                }

                override fun contentLength(): Long {
                    // The size from getFileMetaData can be -1 for an unknown length. Returning -1
                    // tells OkHttp the length is unknown.
                    return fileMetaData?.size?.takeIf { it >= 0 } ?: -1L
                }

                override fun writeTo(sink: BufferedSink) {
                    // writeAll reads the Uri's stream to its end into the request.
                    sink.writeAll(source)
                }
            }
            val request = Request.Builder().url(uploadUrl).put(requestBody).headers(headers.toHeaders())
            // The blocking execute runs only when the Single is subscribed, on whatever scheduler
            // the caller applies.
            Single.fromCallable {
                // Any response is emitted whatever its status code. Both streams are closed once
                // execute returns or throws.
                try {
                    client.newCall(request.build()).execute()
                } finally {
                    inputStream.close()
                    source.close()
                }
            }
        }
    }

    context(Activity)
    /**
     * Unlike uploadFile, this method does all its work when the Single is subscribed, and it turns
     * non-2xx responses into errors.
     */
    fun uploadFileWithMultipart(
        uri: Uri,
        url: String,
        headers: Map<String, String>
    ): Single<Response> {
        return Single.create { emitter ->
            try {
                // 1. Resolve MetaData
                val fileMetaData = getFileMetaData(context, uri)
                val mimeType = fileMetaData?.mimeType

                // 2. Create a Temporary File
                val tempFile = uriToFile(context, uri)
                    ?: throw IllegalArgumentException("Unable to resolve file from Uri")

                // 3. Build Multipart Body
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                        "file",
                        tempFile.name,
                        tempFile.asRequestBody(mimeType?.toMediaTypeOrNull())
                    )
                    .build()

                // 4. Build Request
                val request = Request.Builder()
                    .url(url)
                    .put(requestBody)
                    .headers(headers.toHeaders())
                    .build()

                // 5. Execute
                val response = try {
                    client.newCall(request).execute()
                } finally {
                    // The temp copy is deleted whether execute returns or throws.
                    tempFile.delete()
                }

                if (!emitter.isDisposed) {
                    if (response.isSuccessful) {
                        emitter.onSuccess(response)
                    } else {
                        // Failed responses are closed here because the subscriber never receives
                        // them to close.
                        response.close()
                        emitter.onError(Exception("Upload failed with code: ${response.code}"))
                    }
                } else {
                    // If the subscriber disposed during the call, nobody will consume the
                    // response, so it is closed here.
                    response.close()
                }
            } catch (e: Exception) {
                // RxJava's emitter rejects calls after disposal, so errors are forwarded only
                // while the emitter is still live.
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Helper: Converts an Android Uri (content://...) to a temporary physical File.
     */
    private fun uriToFile(context: Context, uri: Uri): File? {
        // Returns null instead of throwing when the Uri cannot be opened or copied. The caller
        // turns that null into an IllegalArgumentException.
        return try {
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null

            // Create a temp file in cacheDir
            val tempFile = try {
                // A null suffix makes createTempFile use ".tmp", which gives names like
                // upload_temp…tmp in the cache directory.
                File.createTempFile("upload_temp", null, context.cacheDir)
            } catch (e: Exception) {
                // The stream is not yet under use at this point, so it must be closed by hand
                // before the exception is rethrown.
                inputStream.close()
                throw e
            }
            // The multipart upload deletes the temp copy once its request has run.
            tempFile.deleteOnExit() // Cleanup when JVM exits

            // use closes both streams even if copyTo fails partway.
            inputStream.use { input ->
                FileOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }
            tempFile
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Holds the last denial dialog, so that a repeated denial dismisses it before a new one is
     * shown.
     */
    private var permissionDialog: AlertDialog? = null

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // 101 is the request code that checkPermission passes to requestPermissions.
        if (requestCode == 101) {
            permissions.forEachIndexed { i, it ->
                if (it == Manifest.permission.WRITE_EXTERNAL_STORAGE &&
                    grantResults[i] == PackageManager.PERMISSION_DENIED
                ) {
                    handlePermissionDenied(activity, requestCode)
                    // The whole callback returns after the first denied storage permission, so
                    // checkPermission is not run again.
                    return
                }
            }
            with(activity) {
                // Calls checkPermission again. When the permission is now granted, this fires
                // permissionEvent(true).
                checkPermission()
            }
        }
    }

    private fun handlePermissionDenied(activity: Activity, resultCode: Int) {
        // When a rationale can still be shown, this method does nothing. The dialog appears only
        // when the system will no longer show its own prompt.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            // Redirect to app settings, only happens after having chosen "Don't ask again"
            permissionDialog?.dismiss()

            // The positive button passes the request code on to goToAppSettings together with the
            // activity.
            permissionDialog = FinnAlertDialogBuilder(activity)
                .setMessage(R.string.storage_permission_dialog_message)
                .setNegativeButton(
                    no.fenrivex.dna.R.string.back,
                    null
                )
                .setPositiveButton(no.fenrivex.dna.R.string.settings) { _, _ ->
                    goToAppSettings(activity, resultCode)
                }
                .create()
            permissionDialog?.show()
        }
    }

    context(Activity)
    fun checkPermission() {
        if (ContextCompat.checkSelfPermission(
                this@Activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            permissionEvent?.invoke(true)
        } else {
            // The result arrives in onRequestPermissionsResult under code 101. No permissionEvent
            // fires until then.
            ActivityCompat.requestPermissions(
                this@Activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                101
            )
        }
    }

    /**
     * Delegates to the injected FileDownloader with the same arguments.
     */
    fun downloadFile(url: String, fileName: String?, headers: Map<String, String>? = null) {
        fileDownloader.downloadFile(url, fileName, headers)
    }
}
