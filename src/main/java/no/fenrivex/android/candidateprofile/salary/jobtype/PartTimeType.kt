package no.fenrivex.android.candidateprofile.salary.jobtype

/**
 * How a part-time salary is paid.
 */
enum class PartTimeType {
    ANNUAL_PAY,
    HOURLY_PAY
}
