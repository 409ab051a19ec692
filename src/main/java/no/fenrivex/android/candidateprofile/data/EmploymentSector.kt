package no.fenrivex.android.candidateprofile.data

/**
 * Constant names are the values the server takes and returns.
 */
enum class EmploymentSector {
    PRIVATE,
    CENTRAL_GOVERNMENT,
    LOCAL_GOVERNMENT
}
