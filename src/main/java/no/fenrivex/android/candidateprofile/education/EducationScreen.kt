/*
 * Screen typed on EducationView whose content is inflated from the education_levels_view layout.
 */
package no.fenrivex.android.candidateprofile.education

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.navigation.finnflow.ViewModelScreen

class EducationScreen : ViewModelScreen<EducationView, EducationScreen>() {
    override fun getViewResource(): Int = R.layout.education_levels_view
}
