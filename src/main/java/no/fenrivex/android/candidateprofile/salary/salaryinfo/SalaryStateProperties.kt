package no.fenrivex.android.candidateprofile.salary.salaryinfo

/**
 * A number the salary form edits, with the value its field starts from.
 */
interface SalaryStateProperties {
    val value: Int
}

/** The yearly base salary (for part time: at 100 %). */
data class BaseSalary(val baseSalary: Int = 0, val hasValidationError: Boolean = false) : SalaryStateProperties {
    override val value: Int
        get() = baseSalary
}

/** The yearly bonus. */
data class Bonus(val bonus: Int = 0, val hasValidationError: Boolean = false) : SalaryStateProperties {
    override val value: Int
        get() = bonus
}

/** The part-time percentage, 1 to 100. */
data class EmploymentRate(val rate: Int = 100, val employmentRateValidationError: Boolean = false) : SalaryStateProperties {
    override val value: Int
        get() = rate
}

/**
 * The base salary actually paid at the given percentage.
 */
fun calculateTotalBaseSalary(baseSalary: Int, rate: Int): Int = baseSalary * rate / 100
