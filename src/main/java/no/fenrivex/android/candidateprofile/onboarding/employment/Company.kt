package no.fenrivex.android.candidateprofile.onboarding.employment

/**
 * The employer of the last employment as typed or picked.
 */
data class Company(val company: String = "")
