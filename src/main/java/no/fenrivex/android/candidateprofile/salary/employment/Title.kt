package no.fenrivex.android.candidateprofile.salary.employment

/**
 * The job title of the employment as typed or picked.
 */
data class Title(val title: String = "")
