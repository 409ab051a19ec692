package no.fenrivex.android.candidateprofile.salary.common

/**
 * Years of experience the salary slider offers, one step per year; 26 and above count as the
 * maximum.
 */
val EXPERIENCE_RANGE = 0f..27f
