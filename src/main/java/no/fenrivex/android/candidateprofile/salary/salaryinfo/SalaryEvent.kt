package no.fenrivex.android.candidateprofile.salary.salaryinfo

/**
 * What the user does on the salary form.
 */
sealed interface SalaryEvent {
    data class BaseSalaryChanged(val baseSalary: Int) : SalaryEvent
    data class EmploymentRateChange(val rate: Int) : SalaryEvent
    data class BonusChanged(val bonus: Int) : SalaryEvent
    data class ResponsibilityChanged(val responsibility: Boolean) : SalaryEvent
    data class ExperienceChanged(val experience: Float) : SalaryEvent
    data class Submit(val id: Long) : SalaryEvent

    /** Where the salary form goes when it is done. */
    sealed interface NavigationEvent {
        data class Proceed(val id: Long) : NavigationEvent
        data object GoBack : NavigationEvent
    }
}
