/*
 * Step identifiers and progress values that LocationView uses for tracking and the progress
 * display.
 */
@file:JvmName("LocationViewKt")

package no.fenrivex.android.candidateprofile.locations

const val OBJECT_ID = "job_pv35"

const val STEP_NUMBER = 7

const val PROGRESS = 6.0

const val STEP_NAME = "Preferred locations"
