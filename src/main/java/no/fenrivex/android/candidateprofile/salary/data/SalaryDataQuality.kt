package no.fenrivex.android.candidateprofile.salary.data

/**
 * How reliable the salary statistics are. SSB means the numbers come from Statistics Norway
 * because there are too few salaries of our own. Constant names are the values the server
 * returns; value is the displayed text.
 */
enum class SalaryDataQuality(val value: String) {
    EXCELLENT("Svært god"),
    GOOD("God"),
    LIMITED("Begrenset"),
    MINIMUM("Minimum"),
    SSB("SSB")
}
