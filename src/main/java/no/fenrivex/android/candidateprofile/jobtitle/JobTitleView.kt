/*
 * Progress value that the job-title step passes to the onboarding widget.
 */
package no.fenrivex.android.candidateprofile.jobtitle

const val PROGRESS: Double = 1.0
