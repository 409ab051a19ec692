/*
 * Events that the salary employment screen passes to SalaryEmploymentViewModel.onEvent.
 */
package no.fenrivex.android.candidateprofile.salary.employment

import no.fenrivex.android.candidateprofile.data.EmploymentSector
import no.fenrivex.android.candidateprofile.salary.data.Gender

/**
 * What the user does on the salary employment step.
 */
sealed interface EmploymentEvent {
    data class TitleChanged(val title: String) : EmploymentEvent
    data class CompanyChanged(val company: String) : EmploymentEvent
    data class LocationChange(val location: String) : EmploymentEvent
    data class SectorChanged(val sector: EmploymentSector) : EmploymentEvent
    data class GenderChanged(val gender: Gender) : EmploymentEvent
    /**
     * Each changed event replaces one field of the form state; Submit alone starts the save and
     * the navigation after it.
     */
    data object Submit : EmploymentEvent
}
