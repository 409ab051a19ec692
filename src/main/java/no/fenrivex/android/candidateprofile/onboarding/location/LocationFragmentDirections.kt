package no.fenrivex.android.candidateprofile.onboarding.location

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import no.fenrivex.android.candidateprofile.R

/**
 * This class only holds the actions. Build directions through toSkills.
 */
class LocationFragmentDirections private constructor() {
    companion object {
        fun toSkills(): NavDirections = ActionOnlyNavDirections(R.id.toSkills)
    }
}
