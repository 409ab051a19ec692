/*
 * Holds the navigation directions out of the job market front screen; toSalaryLanding takes no
 * arguments and only names the toSalaryLanding action.
 */
package no.fenrivex.android.candidateprofile.marketfront

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import no.fenrivex.android.candidateprofile.R

public class JobMarketFrontFragmentDirections private constructor() {
    public companion object {
        public fun toSalaryLanding() : NavDirections = ActionOnlyNavDirections(
        actionId = R.id.toSalaryLanding)
    }
}
