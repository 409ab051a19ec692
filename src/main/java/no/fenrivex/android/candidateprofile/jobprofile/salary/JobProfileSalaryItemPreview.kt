/*
 * Preview lambda that renders JobProfileSalaryItem twice in a top-aligned column: first with one
 * employment that carries a salary, then with an empty list, so both the filled and the empty
 * layouts can be checked side by side; all three callbacks are no-ops.
 */
package no.fenrivex.android.candidateprofile.jobprofile.salary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.salary.data.Amount
import no.fenrivex.android.candidateprofile.salary.data.Salary

val jobProfileSalaryItemPreview: @Composable () -> Unit = @Composable {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Sample salary whose range has from and to both at 50000, so it is a single amount rather
        // than a span, while suggested holds a separate 600000; salaryShowPrivately is false.
        val salary = Salary(
            id = 1,
            salaryType = 9,
            salaryFrequency = 43F,
            salaryShowPrivately = false,
            value = Amount(
                from = 50000,
                to = 50000,
                suggested = 600000,
            ),
        )
        // The sample entry has toDateCurrent false, an end date one month after its start, and an
        // empty location and industries list.
        JobProfileSalaryItem(
            // Current employments/job
            listOf(
                LastEmployment(
                    jobTitle = "Utvikler",
                    employer = "DNB",
                    employmentType = EmploymentType.FULL_TIME,
                    location = "",
                    region = "Oslo",
                    areaId = 321552,
                    fromDate = "2023-02-01",
                    toDate = "2023-03-01",
                    toDateCurrent = false,
                    industries = emptyList(),
                    description = "Utvikler",
                    salary = salary,
                ),
            ),
            { },
            { },
            { },
        )

        // Empty preview
        JobProfileSalaryItem(
            emptyList(),
            { },
            { },
            { },
        )
    }
}
