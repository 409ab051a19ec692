package no.fenrivex.android.candidateprofile.data

import arrow.core.Either

import no.fenrivex.android.candidateprofile.data.CandidateProfileService.Companion.AUTOCOMPLETE_PATH

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Coroutine autocomplete API of the job profile: the same endpoints as the autocomplete calls of
 * CandidateProfileService, each answered as an Either.
 */
interface AutoCompleteService {
    @GET("$AUTOCOMPLETE_PATH/{type}")
    suspend fun getAutocomplete(
        @Path("type") type: String,
        @Query("query") query: String,
        @Query("count") count: Int
    ): Either<Throwable, AutocompleteData>

    @GET("$AUTOCOMPLETE_PATH/skills")
    suspend fun getPreferredSkills(@Query("query") query: String): Either<Throwable, PreferredSkillsAutocomplete>

    @GET("$AUTOCOMPLETE_PATH/skills/suggestions")
    suspend fun getSkillsSuggestions(@Query("title") title: String): Either<Throwable, PreferredSkillsAutocomplete>

    @GET("$AUTOCOMPLETE_PATH/locations/suggestions")
    suspend fun getLocationsSuggestion(): Either<Throwable, AutocompleteData>
}
