package no.fenrivex.jobapply.data.model

/**
 * Where and how to fetch a job profile CV; any part may be missing.
 */
data class CVDownloadUrl(
    val url: String?,
    val method: String?,
    val headers: Map<String, String>?
)
