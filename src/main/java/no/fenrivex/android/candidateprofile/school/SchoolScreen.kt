package no.fenrivex.android.candidateprofile.school

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.navigation.finnflow.ViewModelScreen

/**
 * Carries no state. It only names the layout to inflate.
 */
class SchoolScreen : ViewModelScreen<SchoolView, SchoolScreen>() {

    override val viewResource: Int
        get() = R.layout.school_view
}
