package no.fenrivex.android.candidateprofile.salary.result

import no.fenrivex.android.candidateprofile.salary.data.SalaryDataQuality
import no.fenrivex.android.candidateprofile.salary.data.SalaryStatistic
import no.fenrivex.android.candidateprofile.salary.data.Styrk08Alternatives

/**
 * The salary comparison for one employment (id 0: no employment, statistics only): the user's
 * own total salary against the statistics of the title.
 */
data class SalaryResultState(
    val id: Long = 0L,
    val title: String? = null,
    val totalSalary: Int? = null,
    val statistic: SalaryStatistic? = null,
    val dataQuality: SalaryDataQuality? = null,
    val alternativeTitles: List<Styrk08Alternatives> = emptyList(),
    val selectedFilters: List<String> = emptyList(),
    val showThankYou: Boolean = false,
)
