/*
 * A WorkManager job that deletes, through the content resolver, each photo Uri passed in its input
 * data.
 */
package no.fenrivex.camera.workmanager

import android.content.Context
import android.net.Uri
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Deletes the photos whose Uris are given as strings under "PHOTO_URIS".
 */
class DeletePhotosWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        // No input array means nothing to delete, which counts as success.
        val uris = inputData.getStringArray(KEY_PHOTO_URIS) ?: return Result.success()
        // runCatching wraps each delete, so a failing or malformed Uri is skipped and the rest
        // still run. The job reports success either way.
        uris.forEach { uri ->
            runCatching { applicationContext.contentResolver.delete(Uri.parse(uri), null, null) }
        }
        return Result.success()
    }

    companion object {
        const val KEY_PHOTO_URIS = "PHOTO_URIS"
    }
}
