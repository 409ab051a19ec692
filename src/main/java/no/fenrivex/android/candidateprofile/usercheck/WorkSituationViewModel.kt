/*
 * Declares a compile-time string constant for the job-profile work-situation identifier.
 */
package no.fenrivex.android.candidateprofile.usercheck

const val JOB_PROFILE_WORK_SITUATION = "job-profile-work-situation"
