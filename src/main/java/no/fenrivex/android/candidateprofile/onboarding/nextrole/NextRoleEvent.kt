package no.fenrivex.android.candidateprofile.onboarding.nextrole

import no.fenrivex.android.candidateprofile.data.EmploymentType

/**
 * What the user does on the next role step.
 */
sealed interface NextRoleEvent {
    data class TitleChanged(val title: String) : NextRoleEvent
    data class TypeChanged(val type: EmploymentType) : NextRoleEvent
    data class LocationChange(val location: String) : NextRoleEvent
    data object Submit : NextRoleEvent
}
