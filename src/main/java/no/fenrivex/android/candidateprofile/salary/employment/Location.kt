package no.fenrivex.android.candidateprofile.salary.employment

/**
 * The work location of the employment as typed or picked.
 */
data class Location(val location: String = "")
