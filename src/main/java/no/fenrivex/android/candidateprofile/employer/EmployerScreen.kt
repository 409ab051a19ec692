/*
 * Declares the employer onboarding screen and ties its view-model screen type to the company name
 * layout.
 */
package no.fenrivex.android.candidateprofile.employer

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.navigation.finnflow.ViewModelScreen

class EmployerScreen : ViewModelScreen<EmployerView, EmployerScreen>() {
    override fun getViewResource(): Int = R.layout.company_name_view
}
