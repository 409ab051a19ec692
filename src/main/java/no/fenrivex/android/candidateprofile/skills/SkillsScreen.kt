/*
 * Ties the skills screen to its view type and inflates the skills_view layout for it.
 */
package no.fenrivex.android.candidateprofile.skills

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.navigation.finnflow.ViewModelScreen

class SkillsScreen : ViewModelScreen<SkillsView, SkillsScreen>() {
    override fun getViewResource(): Int = R.layout.skills_view
}
