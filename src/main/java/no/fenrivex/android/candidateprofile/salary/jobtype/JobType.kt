package no.fenrivex.android.candidateprofile.salary.jobtype

/**
 * Whether the salary is given for a full-time or a part-time job. Constant names are persisted
 * and sent to the server.
 */
enum class JobType {
    FULL_TIME,
    PART_TIME
}
