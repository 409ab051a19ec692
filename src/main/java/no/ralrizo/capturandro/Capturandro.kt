/*
 * Matches each import to its result through pendingImports, keyed by request code. The start
 * methods record the source and maximum size there, plus the output Uri for the camera, before
 * starting an activity. onActivityResult consumes that record and passes on the scaled Uris.
 * onSaveInstanceState and onCreate carry both across a recreated activity, and restoring must
 * happen before the result arrives, or the result is dropped as unknown. No image is read until
 * the Observable handed to the callback is subscribed.
 */
package no.ralrizo.capturandro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream

/**
 * Imports images from the gallery, the system camera app or a shared Uri. Each import reports its
 * source ([SOURCE_GALLERY], [SOURCE_CAMERA], [SOURCE_URI]) and an Observable of image Uris to
 * [onImageImported]; subscribing scales each image down to the requested maximum size and writes
 * it as a JPEG into the app's cache.
 */
class Capturandro(
    context: Context,
    private val onImageImported: (source: Int, images: Observable<Uri>) -> Unit,
    private val fileProviderAuthority: String
) {
    /**
     * The application context, which outlives any Activity; the cache folder, the FileProvider and
     * the content resolver all come from it.
     */
    private val appContext = context.applicationContext

    /** requestCode to the source and maximum size of the import it started. */
    private val pendingImports = HashMap<Int, IntArray>()
    /**
     * onActivityResult takes the camera image from this Uri, not from the result Intent. A second
     * camera import overwrites it.
     */
    private var cameraOutput: Uri? = null

    fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState ?: return
        cameraOutput = savedInstanceState.getString(KEY_CAMERA_OUTPUT)?.let(Uri::parse)
        val codes = savedInstanceState.getIntArray(KEY_PENDING_CODES) ?: return
        val values = savedInstanceState.getIntArray(KEY_PENDING_VALUES) ?: return
        // values holds two ints per code, source then maxSize, in the order of codes. For example,
        // codes [7, 9] with values [2, 1080, 1, 640] restore 7 as a camera import at 1080 and 9 as
        // a gallery import at 640.
        codes.forEachIndexed { index, code ->
            pendingImports[code] = intArrayOf(values[index * 2], values[index * 2 + 1])
        }
    }

    fun onSaveInstanceState(outState: Bundle?) {
        outState ?: return
        outState.putString(KEY_CAMERA_OUTPUT, cameraOutput?.toString())
        // keys and values of the same unchanged HashMap iterate in matching order, which keeps the
        // flattened pairs aligned with the codes.
        outState.putIntArray(KEY_PENDING_CODES, pendingImports.keys.toIntArray())
        outState.putIntArray(KEY_PENDING_VALUES, pendingImports.values.flatMap { it.toList() }.toIntArray())
    }

    fun importImageFromGallery(activity: Activity, requestCode: Int, maxSize: Int, multiselect: Boolean) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiselect)
        // An earlier pending import with the same request code is replaced.
        pendingImports[requestCode] = intArrayOf(SOURCE_GALLERY, maxSize)
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode)
    }

    fun importImageFromCamera(activity: Activity, requestCode: Int, maxSize: Int) {
        val dir = File(appContext.cacheDir, "capturandro").apply { mkdirs() }
        val file = File(dir, "camera_${System.currentTimeMillis()}.jpg")
        // fileProviderAuthority must name a FileProvider whose paths cover this cache folder, or
        // getUriForFile throws IllegalArgumentException.
        val output = FileProvider.getUriForFile(appContext, fileProviderAuthority, file)
        cameraOutput = output
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, output)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        pendingImports[requestCode] = intArrayOf(SOURCE_CAMERA, maxSize)
        activity.startActivityForResult(intent, requestCode)
    }

    fun importImageFromUri(activity: Activity, uri: Uri, maxSize: Int, requestCode: Int) {
        onImageImported(SOURCE_URI, scaled(Observable.just(uri), maxSize))
    }

    /**
     * Hands the images of a finished import to the callback. Results for request codes this
     * instance didn't start, and cancelled imports, are ignored.
     */
    @Throws(CapturandroException::class)
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // remove consumes the record before the resultCode check, so a cancelled import is cleared
        // too, and a repeated result for the same code returns here.
        val (source, maxSize) = pendingImports.remove(requestCode)?.let { it[0] to it[1] } ?: return
        if (resultCode != Activity.RESULT_OK) return
        val uris = when (source) {
            SOURCE_CAMERA -> listOfNotNull(cameraOutput).also { cameraOutput = null }
            else -> {
                // Multi-select picks arrive as clipData, and items without a Uri are skipped; a
                // single pick arrives as data.
                val clipData = data?.clipData
                if (clipData != null) {
                    (0 until clipData.itemCount).mapNotNull { clipData.getItemAt(it).uri }
                } else {
                    listOfNotNull(data?.data)
                }
            }
        }
        // An OK result that yielded no Uri throws rather than handing the callback an empty
        // Observable.
        if (uris.isEmpty()) {
            throw CapturandroException("No image returned for request $requestCode")
        }
        onImageImported(source, scaled(Observable.fromIterable(uris), maxSize))
    }

    /**
     * observeOn moves each emitted Uri to the io scheduler before the map, so decoding and writing
     * run there.
     */
    private fun scaled(uris: Observable<Uri>, maxSize: Int): Observable<Uri> =
        uris.observeOn(getScheduler()).map { scaleDown(it, maxSize) }

    private fun scaleDown(uri: Uri, maxSize: Int): Uri {
        val resolver = appContext.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds); Unit }
            ?: throw CapturandroException("Can't open $uri")
        var sampleSize = 1
        // Doubles sampleSize while halving once more still leaves a side at or above maxSize. With
        // a 4000x3000 image and maxSize 1000, 4000/2 and 4000/4 are both ≥ 1000, giving 4, and
        // then 4000/8=500 and 3000/8=375 stop the loop, so the decode is about 1000x750.
        while (bounds.outWidth / (sampleSize * 2) >= maxSize || bounds.outHeight / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2
        }
        val decoded = resolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })
        } ?: throw CapturandroException("Can't decode $uri")
        // The exact scale caps the longer side at maxSize: a 1600x1200 decode with maxSize 1000
        // gives 0.625 and 1000x750. Results below maxSize are never enlarged.
        val scale = minOf(1f, maxSize.toFloat() / maxOf(decoded.width, decoded.height))
        val bitmap = if (scale < 1f) {
            Bitmap.createScaledBitmap(decoded, (decoded.width * scale).toInt(), (decoded.height * scale).toInt(), true)
        } else {
            decoded
        }
        val dir = File(appContext.cacheDir, "capturandro").apply { mkdirs() }
        val file = File(dir, "image_${System.nanoTime()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
        return Uri.fromFile(file)
    }

    companion object {
        /**
         * The source codes passed to onImageImported.
         */
        const val SOURCE_GALLERY = 1
        const val SOURCE_CAMERA = 2
        const val SOURCE_URI = 3

        private const val JPEG_QUALITY = 90
        /**
         * Bundle keys: state saved under other names isn't restored.
         */
        private const val KEY_CAMERA_OUTPUT = "capturandro_camera_output"
        private const val KEY_PENDING_CODES = "capturandro_pending_codes"
        private const val KEY_PENDING_VALUES = "capturandro_pending_values"

        /** The scheduler that image work (scaling, uploads) runs on. */
        @JvmStatic
        fun getScheduler(): Scheduler = Schedulers.io()
    }
}
