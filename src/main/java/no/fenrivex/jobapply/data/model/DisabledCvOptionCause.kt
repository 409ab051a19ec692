package no.fenrivex.jobapply.data.model

import androidx.annotation.StringRes

import no.fenrivex.android.jobapply.R

/**
 * Why a job profile CV option cannot be chosen, and the message that tells the user.
 */
enum class DisabledCvOptionCause(@StringRes val responseMessage: Int) {
    NO_JOB_PROFILE(R.string.job_toast_create_job_profile_to_use_this_option),
    NO_CV_UPLOADED(R.string.job_toast_upload_cv_to_job_profile_to_use_this_option)
}
