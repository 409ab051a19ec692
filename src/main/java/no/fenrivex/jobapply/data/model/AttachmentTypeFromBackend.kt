package no.fenrivex.jobapply.data.model

/**
 * Attachment types as the backend names them in drafts and applications.
 */
enum class AttachmentTypeFromBackend(val type: String) {
    CV_ATTACHED("CV_ATTACHED"),
    CV_JOB_PROFILE_GENERATED("CV_JOB_PROFILE_GENERATED"),
    CV_JOB_PROFILE_ATTACHED("CV_JOB_PROFILE_ATTACHED"),
    APPLICATION_LETTER("APPLICATION_LETTER"),
    OTHER_DOCUMENT("OTHER_DOCUMENT");

    val isCV: Boolean
        get() = this == CV_ATTACHED || this == CV_JOB_PROFILE_GENERATED || this == CV_JOB_PROFILE_ATTACHED
}
