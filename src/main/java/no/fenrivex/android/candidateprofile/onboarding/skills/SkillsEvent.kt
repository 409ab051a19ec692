package no.fenrivex.android.candidateprofile.onboarding.skills

import no.fenrivex.android.candidateprofile.data.ChipItem

/**
 * What the user does on the skills step.
 */
sealed interface SkillsEvent {
    data class Submit(val skills: List<ChipItem>) : SkillsEvent
}
