package no.fenrivex.android.candidateprofile.salary.employment

/**
 * The employer of the employment as typed or picked.
 */
data class Company(val company: String = "")
