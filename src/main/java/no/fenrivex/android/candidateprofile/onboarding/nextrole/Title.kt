package no.fenrivex.android.candidateprofile.onboarding.nextrole

/**
 * The wanted job title as typed or picked.
 */
data class Title(val title: String = "")
