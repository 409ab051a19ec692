/*
 * Runs the view model's job-profile CV check only when the flag is exactly true.
 */
package no.fenrivex.jobapply.viewmodel

private fun checkForJobProfileUploadedCVExistence(model: JobApplyViewModel, isJobProfileUsed: Boolean?) {
    if (isJobProfileUsed == true) {
        model.isCVUploadedToJobProfile()
    }
}
