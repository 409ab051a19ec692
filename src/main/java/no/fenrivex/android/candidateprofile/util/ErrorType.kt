package no.fenrivex.android.candidateprofile.util

/**
 * Which contact field an input error belongs to, and so which check applies.
 */
enum class ErrorType {
    NAME,
    EMAIL,
    PHONE
}
