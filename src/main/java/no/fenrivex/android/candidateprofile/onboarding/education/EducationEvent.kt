/*
 * Input events that the education screen sends to EducationViewModel.onEvent. There are three
 * field edits, which update the state, and Submit, which starts saving.
 */
package no.fenrivex.android.candidateprofile.onboarding.education

import no.fenrivex.android.candidateprofile.data.EducationLevels

/**
 * What the user does on the education step.
 */
sealed interface EducationEvent {
    data class LevelChanged(val level: EducationLevels) : EducationEvent
    data class SchoolChanged(val school: String) : EducationEvent
    data class DegreeChanged(val degree: String) : EducationEvent
    data object Submit : EducationEvent
}
