/*
 * Uploads a file described by the view model's upload state, then reloads the profile on success
 * or shows a snackbar on failure.
 */
package no.fenrivex.android.candidateprofile.jobprofile.cv

import android.annotation.SuppressLint
import android.content.Context

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import no.fenrivex.android.ui.util.file.FileController

class JobProfileCVUploadHandler(
    private val context: Context,
    private val fileController: Lazy<FileController>,
    private val viewModel: JobProfileComponentsViewModel
) {

    @SuppressLint("CheckResult")
    fun handle(fileUploadState: JobProfileComponentsViewModel.FileUploadState) {
        // The upload call runs with the activity found from the context as receiver. The work is
        // subscribed on the IO scheduler and observed on the main thread, so both view-model
        // callbacks run on the main thread.
        with(context.findActivity()) { fileController.value.uploadFile(
            fileUploadState.uri,
            fileUploadState.url,
            fileUploadState.headersMap
        ) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewModel.getProfileData()
                },
                {
                    viewModel.showSnackbar()
                }
            )
    }
}
