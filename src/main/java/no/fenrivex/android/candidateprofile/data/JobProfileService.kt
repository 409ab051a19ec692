/*
 * Declares Retrofit calls that each POST a caller-built GraphQL body to the same path and differ
 * only in the type the JSON reply decodes into. Because every method shares the path and header,
 * the query text alone picks the operation, so a body sent through the wrong method decodes into
 * an envelope whose expected key is missing and reads as null. Most result types ignore unknown
 * keys, so a GraphQL "errors" entry is dropped and a failed operation can arrive as Right whose
 * data or inner field is null. Retrofit needs a call adapter that produces Either for these
 * signatures.
 */
package no.fenrivex.android.candidateprofile.data

import arrow.core.Either

import no.fenrivex.android.candidateprofile.data.CandidateProfileService.Companion.GRAPHQL_PATH
import no.fenrivex.android.candidateprofile.salary.data.DeleteEmploymentSalaryResponse

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The coroutine form of the job profile GraphQL API: the same documents as CandidateProfileService,
 * each answered as an Either (Left on a network or HTTP failure).
 */
interface JobProfileService {
    /**
     * Right holds the saved name, email and phone under data.savePersonalDetails; either level may
     * be null.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun savePersonalDetails(@Body query: String): Either<Throwable, PersonalDetailsResponse>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun updateBio(@Body query: String): Either<Throwable, UpdateBioResponse>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun saveEmploymentTitle(@Body query: String): Either<Throwable, SaveEmploymentTitle>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun saveCompanyName(@Body query: String): Either<Throwable, SaveCompanyName>

    /**
     * The three saveLastEducation calls each answer with a single Education under their own data
     * key, not with a whole Profile.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun saveLastEducationLevel(@Body query: String): Either<Throwable, LastEducationLevel>

    /**
     * Right carries the level list at data.educationLevels, which is null when the key is absent.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun getEducationLevel(@Body query: String): Either<Throwable, EducationLevelData>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun saveLastEducationSchool(@Body query: String): Either<Throwable, LastEducationSchool>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun saveLastEducationDegree(@Body query: String): Either<Throwable, LastEducationDegree>

    /**
     * The returned FileTransferUrl gives the URL, HTTP method and headers for a separate transfer;
     * this call itself moves no file bytes.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun createUploadUrl(@Body query: String): Either<Throwable, CreateFileUploadUrlResult>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun createDownloadUrl(@Body query: String): Either<Throwable, CreateFileDownloadUrlResult>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun updateProfileStatus(@Body query: String): Either<Throwable, UpdateProfileStatusResult>

    /**
     * JobProfileDetails puts a ProfileData straight under data instead of a nested Data class.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun getJobProfile(@Body query: String): Either<Throwable, JobProfileDetails>

    /**
     * The file list sits at data.files, and each file id is a String.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun getFileMetadata(@Body query: String): Either<Throwable, Metadata>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun updateEmploymentDetails(@Body query: String): Either<Throwable, UpdateEmployment>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun addEmployment(@Body query: String): Either<Throwable, AddEmployment>

    /**
     * Answers with the updated Profile under data.deleteEmployment, as the other profile mutations
     * here do under their own keys.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun deleteEmployment(@Body query: String): Either<Throwable, DeleteEmploymentResult>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun updateEducationDetails(@Body query: String): Either<Throwable, UpdateEducation>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun addEducation(@Body query: String): Either<Throwable, AddEducation>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun deleteEducation(@Body query: String): Either<Throwable, DeleteEducationResult>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun deleteProfile(@Body query: String): Either<Throwable, DeleteProfileResult>

    /**
     * Answers with a FileMetadata under data.deleteFile, not with a Profile.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun deleteFile(@Body query: String): Either<Throwable, DeleteFile>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun saveSkills(@Body query: String): Either<Throwable, SavePreferredSkills>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun saveLocations(@Body query: String): Either<Throwable, SavePreferredLocations>

    /**
     * Right holds one Settings at data.saveSetting, with its isActive flag and SettingType.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun updateEmailSetting(@Body query: String): Either<Throwable, UpdateSettings>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun getProfileSettings(@Body query: String): Either<Throwable, ProfileSettings>

    /**
     * Languages arrive at data.languages, and each level is read as a LanguageLevel.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun getProfileLanguages(@Body query: String): Either<Throwable, LanguagesList>

    /**
     * Decodes the reply straight into LanguageItem, with no data envelope around it.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun manageProfileLanguage(@Body query: String): Either<Throwable, LanguageItem>

    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun deleteEmploymentSalary(@Body query: String): Either<Throwable, DeleteEmploymentSalaryResponse>

    /**
     * One request carries both mutations, so the reply has two Profile keys, and either may be
     * null on its own.
     */
    @Headers("Content-Type: application/json")
    @POST(GRAPHQL_PATH)
    suspend fun savePreferredRolesAndTypes(@Body query: String): Either<Throwable, SavePreferredRolesAndTypesResponse>
}
