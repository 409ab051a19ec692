/*
 * Top-level string, integer and double constants shared within this package.
 */
package no.fenrivex.android.candidateprofile.contactinfo

const val OBJECT_ID = "job_pv24"

const val STEP_NAME = "Personalia"

const val TOTAL_STEPS = 8

const val PROGRESS = 8.0

const val STEP_NUMBER = 10
