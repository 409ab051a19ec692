package no.fenrivex.android.candidateprofile.onboarding.employment

/**
 * The job title of the last employment as typed or picked.
 */
data class Title(val title: String = "")
