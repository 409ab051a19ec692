package no.fenrivex.android.candidateprofile.salary.salaryinfo

/**
 * The salary form leaves backwards, or forwards once the salary is saved.
 */
sealed interface SalaryInfoNavigation {
    data object Previous : SalaryInfoNavigation
    data object Next : SalaryInfoNavigation
}
