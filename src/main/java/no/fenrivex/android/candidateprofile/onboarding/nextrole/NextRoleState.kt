/*
 * Immutable state for the next-role screen; by default the title and location are empty,
 * employment is full-time, the email toggle is on and location is hidden.
 */
package no.fenrivex.android.candidateprofile.onboarding.nextrole

import no.fenrivex.android.candidateprofile.data.EmploymentType

data class NextRoleState(
    val title: Title = Title(),
    val location: Location = Location(),
    val type: EmploymentType = EmploymentType.FULL_TIME,
    val isOnboarding: Boolean = false,
    val isEmailToggleActive: Boolean = true,
    val showLocation: Boolean = false
)
