package no.fenrivex.jobapply.data.model.responses

/**
 * False for a null or empty list; true if any entry failed to upload.
 */
fun List<CheckUploadedFilesExistenceModel>?.isFailedUploadPresent(): Boolean {
    return !this.isNullOrEmpty() && this.any { !it.isUploadedSuccessfully() }
}
