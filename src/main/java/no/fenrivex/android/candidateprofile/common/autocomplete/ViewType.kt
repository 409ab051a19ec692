/*
 * Picks which autocomplete or suggestion behaviour the profile views apply.
 */
package no.fenrivex.android.candidateprofile.common.autocomplete

enum class ViewType {
    JOB_TITLE,
    COMPANY,
    SCHOOL,
    SPECIALISATION,
    PREFERRED_SKILLS,
    PREFERRED_LOCATIONS,
    EMPLOYMENT_LOCATION,
    LANGUAGES
}
