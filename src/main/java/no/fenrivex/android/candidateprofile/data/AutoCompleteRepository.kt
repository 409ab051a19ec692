/*
 * Turns a ViewType into an autocomplete path segment, asks AutoCompleteService for at most COUNT
 * items, and stamps the field's viewType on the answer. The other calls pass straight through to
 * the service.
 */
package no.fenrivex.android.candidateprofile.data

import arrow.core.Either

import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType

/**
 * Maps each autocomplete field to its endpoint. A field without an endpoint answers with no
 * suggestions.
 */
class AutoCompleteRepository(private val autoCompleteService: AutoCompleteService) {

    suspend fun getAutocompleteData(viewType: ViewType, query: String): Either<Throwable, AutocompleteData> {
        val path = when (viewType) {
            ViewType.JOB_TITLE -> "jobtitles"
            ViewType.COMPANY -> "companies"
            ViewType.SCHOOL -> "schools"
            ViewType.SPECIALISATION -> "specialisations"
            ViewType.PREFERRED_LOCATIONS -> "locations"
            ViewType.EMPLOYMENT_LOCATION -> "employmentlocations"
            ViewType.LANGUAGES -> "languages"
            // Skills are fetched through getPreferredSkills, so this returns an empty
            // AutocompleteData tagged with the field and sends no request.
            ViewType.PREFERRED_SKILLS -> return Either.Right(AutocompleteData(viewType = viewType))
        }
        // Only a Right is mapped, and an error passes through as Left. For example, COMPANY with
        // "ac" requests companies with query=ac and count=10.
        return autoCompleteService.getAutocomplete(path, query, COUNT).map { it.copy(viewType = viewType) }
    }

    suspend fun getPreferredSkills(query: String): Either<Throwable, PreferredSkillsAutocomplete> =
        autoCompleteService.getPreferredSkills(query)

    suspend fun getSkillsSuggestions(title: String): Either<Throwable, PreferredSkillsAutocomplete> =
        autoCompleteService.getSkillsSuggestions(title)

    suspend fun getLocationsSuggestion(): Either<Throwable, AutocompleteData> =
        autoCompleteService.getLocationsSuggestion()

    companion object {
        const val COUNT = 10
    }
}
