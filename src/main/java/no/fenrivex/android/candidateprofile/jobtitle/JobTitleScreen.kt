/*
 * Declares the screen that inflates the job-title layout and pairs it with CPOJobDetailsView.
 */
package no.fenrivex.android.candidateprofile.jobtitle

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.navigation.finnflow.ViewModelScreen

class JobTitleScreen: ViewModelScreen<CPOJobDetailsView, JobTitleScreen>() {
    override fun getViewResource(): Int = R.layout.jobtitle_view
}
