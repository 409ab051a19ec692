/*
 * Converts uploaded or generated CV responses from the job profile into one CVFromJobProfile
 * shape, so later code can treat both sources alike.
 */
package no.fenrivex.jobapply.data.model

import no.fenrivex.jobapply.data.model.responses.GetJobProfileGeneratedCVResponse
import no.fenrivex.jobapply.data.model.responses.GetJobProfileUploadedCVResponse

fun GetJobProfileUploadedCVResponse?.toCVFromJobProfile(): CVFromJobProfile? {
    // Yields null when the response, its data, the fetch data or the file id is missing; the name
    // and download details may still be null.
    return this?.data?.uploadedCVFetchData?.let { fetchData ->
        val cvFileId = fetchData.fileId
        if (cvFileId != null) {
            CVFromJobProfile(
                name = fetchData.fileName,
                fileId = cvFileId,
                cvDownloadUrl = CVDownloadUrl(
                    url = fetchData.downloadUrl?.url,
                    method = fetchData.downloadUrl?.method,
                    headers = fetchData.downloadUrl?.headers
                )
            )
        } else {
            // fileId is non-nullable in CVFromJobProfile, so a missing id drops the whole CV.
            null
        }
    }
}

fun GetJobProfileGeneratedCVResponse?.toCVFromJobProfile() : CVFromJobProfile? {
    return this?.data?.generatedCVFetchData?.let { fetchData ->
        val cvFileId = fetchData.fileId
        if (cvFileId != null) {
            // A missing download URL still produces a CVDownloadUrl, with url, method and headers
            // all null.
            CVFromJobProfile(
                name = fetchData.fileName,
                fileId = cvFileId,
                cvDownloadUrl = CVDownloadUrl(
                    url = fetchData.downloadUrl?.url,
                    method = fetchData.downloadUrl?.method,
                    headers = fetchData.downloadUrl?.headers
                )
            )
        } else {
            null
        }
    }
}

/**
 * A CV stored in the job profile that can be attached to the application.
 */
data class CVFromJobProfile(
    val name: String?,
    val fileId: String,
    val cvDownloadUrl: CVDownloadUrl
)
