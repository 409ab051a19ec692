/*
 * Preference key that records that the landing page skip button was pressed.
 */
package no.fenrivex.android.candidateprofile.landing

const val JOB_PROFILE_LANDING_PAGE_SHOWN = "job-profile-landing-page-shown"
