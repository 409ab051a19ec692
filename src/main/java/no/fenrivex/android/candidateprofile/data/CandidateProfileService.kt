/*
 * Declares the Retrofit endpoints of the job profile API on the gateway. Every profile read and
 * write is a POST to one GraphQL path, told apart only by the body text and the response type.
 * Autocomplete calls are GETs under a fixed path with query parameters. Most calls answer
 * Single<Response<T>>, so callers see the HTTP status and may get a null body. Calls that answer
 * the parsed type directly deliver a non-2xx status as an error in the Single.
 */
package no.fenrivex.android.candidateprofile.data

import io.reactivex.Observable
import io.reactivex.Single

import no.fenrivex.android.candidateprofile.salary.data.DeleteEmploymentSalaryResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The job profile API on the gateway (Rx). Every profile call posts one GraphQL document, built by
 * JobProfileRepository, as the JSON body {"query": ...}; autocomplete calls are plain GETs.
 */
interface CandidateProfileService {
    /**
     * query holds the whole request body as the repository built it. The same header and path
     * repeat on every GraphQL call below.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun savePersonalDetails(@Body query: String): Single<Response<PersonalDetailsResponse>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun updateBio(@Body query: String): Single<Response<UpdateBioResponse>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun saveEmploymentTitle(@Body query: String): Single<Response<SaveEmploymentTitle>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun saveCompanyName(@Body query: String): Single<Response<SaveCompanyName>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun saveLastEducationLevel(@Body query: String): Single<Response<LastEducationLevel>>

    /**
     * A read, yet it goes as a POST like the mutations, because all GraphQL documents share the
     * one path.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun getEducationLevel(@Body query: String): Single<Response<EducationLevelData>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun saveLastEducationSchool(@Body query: String): Single<Response<LastEducationSchool>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun saveLastEducationDegree(@Body query: String): Single<Response<LastEducationDegree>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun createUploadUrl(@Body query: String): Single<Response<CreateFileUploadUrlResult>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun createDownloadUrl(@Body query: String): Single<Response<CreateFileDownloadUrlResult>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun updateProfileStatus(@Body query: String): Single<Response<UpdateProfileStatusResult>>

    /**
     * Without the Response wrapper, the body comes back directly, and a non-2xx status arrives as
     * an error in the Single rather than as a value.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun getJobProfile(@Body query: String): Single<JobProfileDetails>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun getFileMetadata(@Body query: String): Single<Metadata>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun updateEmploymentDetails(@Body query: String): Single<Response<UpdateEmployment>>

    /**
     * Answers with the AddEmployment envelope, whose data and addEmployment are both nullable.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun addEmployment(@Body query: String): Single<Response<AddEmployment>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun deleteEmployment(@Body query: String): Single<Response<DeleteEmploymentResult>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun updateEducationDetails(@Body query: String): Single<Response<UpdateEducation>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun addEducation(@Body query: String): Single<Response<AddEducation>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun deleteEducation(@Body query: String): Single<Response<DeleteEducationResult>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun deleteProfile(@Body query: String): Single<Response<DeleteProfileResult>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun deleteFile(@Body query: String): Single<Response<DeleteFile>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun saveSkills(@Body query: String): Single<Response<SavePreferredSkills>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun saveLocations(@Body query: String): Single<Response<SavePreferredLocations>>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun updateEmailSetting(@Body query: String): Single<Response<UpdateSettings>>

    /**
     * Like getJobProfile, the settings and language calls take the bare body type, with no
     * Response wrapper.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun getProfileSettings(@Body query: String): Single<ProfileSettings>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun getProfileLanguages(@Body query: String): Single<LanguagesList>

    /**
     * Returns a LanguageItem body directly. The GraphQL text in query decides what happens to the
     * language.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun manageProfileLanguage(@Body query: String): Single<LanguageItem>

    /**
     * The response type comes from the salary package. It is the only type here imported from
     * outside this package.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun deleteEmploymentSalary(@Body query: String): Single<DeleteEmploymentSalaryResponse>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    fun savePreferredRolesAndTypes(@Body query: String): Single<SavePreferredRolesAndTypesResponse>

    /**
     * Autocomplete GETs return Observable<Response<...>>, which emits one response and completes.
     * Job titles, companies, schools and specialisations take a count; the others do not.
     */
    @GET("$AUTOCOMPLETE_PATH/jobtitles")
    fun getJobTitle(@Query("query") query: String, @Query("count") count: Int): Observable<Response<AutocompleteData>>

    @GET("$AUTOCOMPLETE_PATH/companies")
    fun getCompanies(@Query("query") query: String, @Query("count") count: Int): Observable<Response<AutocompleteData>>

    @GET("$AUTOCOMPLETE_PATH/schools")
    fun getSchools(@Query("query") query: String, @Query("count") count: Int): Observable<Response<AutocompleteData>>

    @GET("$AUTOCOMPLETE_PATH/specialisations")
    fun getSpecialisations(@Query("query") query: String, @Query("count") count: Int): Observable<Response<AutocompleteData>>

    /**
     * Same path as ViewType.PREFERRED_LOCATIONS in AutoCompleteRepository, but without a count.
     */
    @GET("$AUTOCOMPLETE_PATH/locations")
    fun getPreferredLocations(@Query("query") query: String): Observable<Response<AutocompleteData>>

    @GET("$AUTOCOMPLETE_PATH/employmentlocations")
    fun getEmploymentLocations(@Query("query") query: String): Observable<Response<AutocompleteData>>

    @GET("$AUTOCOMPLETE_PATH/languages")
    fun getLanguages(@Query("query") query: String): Observable<Response<AutocompleteData>>

    /**
     * Skills answer with PreferredSkillsAutocomplete, not AutocompleteData.
     */
    @GET("$AUTOCOMPLETE_PATH/skills")
    fun getPreferredSkills(@Query("query") query: String): Observable<Response<PreferredSkillsAutocomplete>>

    companion object {
        // A relative path, so it resolves against the base URL of the Retrofit instance that
        // creates this service.
        const val GRAPHQL_PATH = "jobprofile/graphql"
        // AutoCompleteService also imports this, so both services hit the same autocomplete
        // endpoints.
        const val AUTOCOMPLETE_PATH = "jobprofile/autocomplete"
    }
}
