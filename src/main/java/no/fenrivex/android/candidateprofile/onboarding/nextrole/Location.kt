package no.fenrivex.android.candidateprofile.onboarding.nextrole

/**
 * The wanted work location as typed or picked.
 */
data class Location(val location: String = "")
