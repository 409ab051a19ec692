/*
 * Progress value the specialisation step passes to the onboarding view.
 */
package no.fenrivex.android.candidateprofile.specialisation

const val PROGRESS = 5.0
