/*
 * Lists each destination of the candidate profile, job profile and salary flows as one sealed
 * type, so a when over JobScreens must handle every case. Objects are screens that take no input.
 * Data classes carry what their screen needs, such as an id, a tab or an onboarding flag, and
 * their defaults let callers omit it.
 */
package no.fenrivex.android.candidateprofile.navigation

import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsTab
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType as SalaryJobType
import no.fenrivex.android.navigation.NavigationDestination

/**
 * Destinations of the candidate profile, job profile and salary flows. The app's Navigator maps
 * each one onto its navigation graph.
 */
sealed class JobScreens : NavigationDestination {
    data object JobProfile : JobScreens()
    data object JobProfileNew : JobScreens()
    data object JobLanding : JobScreens()
    data object JobRecommendations : JobScreens()
    data object JobTitle : JobScreens()
    data object Employer : JobScreens()
    data object Education : JobScreens()
    data object School : JobScreens()
    data object Specialization : JobScreens()
    data object Location : JobScreens()
    data object Skills : JobScreens()
    data object ContactInformation : JobScreens()
    data object EducationHistory : JobScreens()
    data object JobHistory : JobScreens()
    data object Employment : JobScreens()
    data object SalaryLanding : JobScreens()
    data object JobProfileCheck : JobScreens()
    data object JobProfileSalary : JobScreens()

    /**
     * The defaults are opposite: WorkSituation assumes onboarding while NextRole does not, so
     * callers relying on the default get different modes.
     */
    data class WorkSituation(val isOnboarding: Boolean = true) : JobScreens()

    data class NextRole(val isOnboarding: Boolean = false) : JobScreens()

    data class JobProfileComponents(val defaultTab: JobProfileComponentsTab = JobProfileComponentsTab.CV) : JobScreens()

    /**
     * lastEmployment is nullable, so the screen must cope with a user who has no earlier
     * employment.
     */
    data class SalaryEmployment(val lastEmployment: LastEmployment?) : JobScreens()

    data class JobTitleCheck(val structuredTitle: String, val id: Long) : JobScreens()

    data class JobType(val id: Long) : JobScreens()

    /**
     * The jobType parameter is the salary flow's JobType, imported under an alias because the
     * JobScreens.JobType class above would otherwise shadow it.
     */
    data class SalaryInfo(val id: Long, val jobType: SalaryJobType) : JobScreens()

    data class SalaryResult(val id: Long = 0L) : JobScreens()
}
