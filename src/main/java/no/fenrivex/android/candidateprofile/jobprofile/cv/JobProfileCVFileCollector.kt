/*
 * Collects file data from a flow and starts a download through the lazily resolved file
 * controller, then shows a short toast.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import android.content.Context
import android.widget.Toast

import kotlinx.coroutines.flow.FlowCollector

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.ui.util.file.FileController

class JobProfileCVFileCollector(
    private val context: Context,
    private val fileController: Lazy<FileController>
) : FlowCollector<JobProfileComponentsViewModel.FileData?> {
    override suspend fun emit(value: JobProfileComponentsViewModel.FileData?) {
        // A null value, or a download URL that is null or empty, is skipped, so neither a download
        // nor a toast happens.
        if (value != null && !value.downloadUrl.isNullOrEmpty()) {
            // The lazy controller is first resolved here, on the first value that passes the
            // check.
            fileController.value.downloadFile(value.downloadUrl, value.fileName)
            Toast.makeText(
                context,
                R.string.profile_file_download_started,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
