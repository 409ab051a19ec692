package no.fenrivex.android.candidateprofile.onboarding.location

import no.fenrivex.android.candidateprofile.data.ChipItem

/**
 * What the user does on the locations step.
 */
sealed interface LocationEvent {
    data class Submit(val locations: List<ChipItem>) : LocationEvent
}
