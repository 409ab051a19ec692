package no.fenrivex.android.candidateprofile.onboarding.education

import no.fenrivex.android.candidateprofile.data.EducationLevels

/**
 * Defaults describe an empty form: no levels, blank degree and school, id 0.
 */
data class EducationState(
    val educationList: List<EducationLevels> = emptyList(),
    val level: EducationLevels = EducationLevels(),
    val isStudent: Boolean = false,
    val degree: String = "",
    val school: String = "",
    val id: Int = 0,
)

/**
 * Primary school has no degree to ask for. The level is known by the name the server gives it.
 */
internal fun EducationLevels.isNotPrimarySchool(): Boolean = !name.equals("Grunnskole", ignoreCase = true)
