/*
 * Screen entry for the specialisation step that inflates the specialisation_view layout for
 * CPOSpecializationView.
 */
package no.fenrivex.android.candidateprofile.specialisation

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.navigation.finnflow.ViewModelScreen

class SpecializationScreen : ViewModelScreen<CPOSpecializationView, SpecializationScreen>() {
    override fun getViewResource(): Int = R.layout.specialisation_view
}
