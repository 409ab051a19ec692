/*
 * Tracking and progress values used by the education onboarding step.
 */
@file:JvmName("EducationViewKt")

package no.fenrivex.android.candidateprofile.education

const val OBJECT_ID = "job_pv27"
const val STEP_NUMBER = 4
const val STEP_NAME = "Education level"
const val PROGRESS = 3.0
