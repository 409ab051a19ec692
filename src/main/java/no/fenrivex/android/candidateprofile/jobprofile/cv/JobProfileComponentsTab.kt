package no.fenrivex.android.candidateprofile.jobprofile.cv

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import no.fenrivex.android.candidateprofile.R

/**
 * The tabs of the job profile components screen, in display order.
 */
enum class JobProfileComponentsTab(@StringRes val titleResId: Int, @DrawableRes val iconResId: Int) {
    CV(R.string.job_profile_tab_cv, R.drawable.ic_cv),
    NEXT_ROLE(R.string.job_profile_tab_next_role, R.drawable.preferred_role)
}
