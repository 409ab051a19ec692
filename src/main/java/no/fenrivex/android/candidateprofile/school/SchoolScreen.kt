/*
 * Screen type for the school step, which supplies only the layout resource its view is inflated
 * from.
 */
package no.fenrivex.android.candidateprofile.school

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.navigation.finnflow.ViewModelScreen

class SchoolScreen : ViewModelScreen<SchoolView, SchoolScreen>() {

    override fun getViewResource(): Int = R.layout.school_view
}
