/*
 * Progress and tracking values for the skills onboarding step.
 */
@file:JvmName("SkillsViewKt")

package no.fenrivex.android.candidateprofile.skills

const val PROGRESS = 7.0

const val OBJECT_ID = "job_pv36"

const val STEP_NUMBER = 8

const val STEP_NAME = "Preferred skills"
