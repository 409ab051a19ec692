/*
 * Each method writes its GraphQL query or mutation as text, wraps it with queryString and passes
 * it to the matching OnboardingService call, returning that call's Either unchanged. Values are
 * spliced straight into the text, so the order of building matters: quote first, then wrap.
 * Nothing is cached; every call is a new request.
 */
package no.fenrivex.android.candidateprofile.onboarding.data

import arrow.core.Either

import no.fenrivex.android.candidateprofile.data.JobProfileDetails
import no.fenrivex.android.candidateprofile.data.PersonalDetailsResponse
import no.fenrivex.android.candidateprofile.data.ProfileSettings
import no.fenrivex.android.candidateprofile.data.SettingType
import no.fenrivex.android.candidateprofile.data.UpdateSettings
import no.fenrivex.android.candidateprofile.usercheck.WorkSituation

import org.json.JSONObject

/**
 * Builds the GraphQL documents of the onboarding and the job market front page and sends them as
 * the JSON body {"query": ...}. Free text goes through JSONObject.quote; enum values go in bare.
 */
class OnboardingRepository(private val onboardingService: OnboardingService) {

    /**
     * Reads the profile with every employment, including the salary total and years of experience.
     * The raw string's indentation and newlines are sent as they are, and GraphQL treats them as
     * whitespace.
     */
    suspend fun getProfileData(): Either<Throwable, JobProfileDetails> =
        onboardingService.getJobProfile(
            queryString(
                """{
                  profile {
                    name
                    email
                    phoneNumber
                    employments {
                      id
                      title
                      company
                      isCurrent
                      salary { amount { total } experienceInYears }
                    }
                    profileStatus { id name }
                  }
                }"""
            )
        )

    suspend fun getProfileSettings(): Either<Throwable, ProfileSettings> =
        onboardingService.getProfileSettings(
            queryString(
                """{
                  settings {
                    isActive
                    settingType
                  }
                }"""
            )
        )

    /**
     * isActive is inserted as the Kotlin Boolean, giving true or false. The setting type is fixed
     * to SettingType.RECOMMENDATION_EMAIL, so this only ever toggles that one setting.
     */
    suspend fun updateEmailToggle(isActive: Boolean): Either<Throwable, UpdateSettings> =
        onboardingService.updateEmailSetting(
            queryString(
                """mutation {
                  saveSetting(setting: { isActive: $isActive, settingType: ${SettingType.RECOMMENDATION_EMAIL} }) {
                    isActive
                    settingType
                  }
                }"""
            )
        )

    /**
     * Each field goes through quoted, so a quote or backslash typed by the user cannot end the
     * string literal early; for example, the name Ann "A" is sent as "Ann \"A\"".
     */
    suspend fun savePersonalDetails(fullName: String, email: String, phone: String): Either<Throwable, PersonalDetailsResponse> =
        onboardingService.savePersonalDetails(
            queryString(
                """mutation {
                  savePersonalDetails(input: { name: ${quoted(fullName)}, email: ${quoted(email)}, phoneNumber: ${quoted(phone)} }) {
                    name
                    email
                    phoneNumber
                  }
                }"""
            )
        )

    /**
     * The enum's name is inserted without quotes as a GraphQL enum literal; for example,
     * WorkSituation.STUDENT gives saveWorkSituation(input: STUDENT).
     */
    suspend fun updateWorkSituation(workSituation: WorkSituation): Either<Throwable, UpdateWorkSituationResponse> =
        onboardingService.updateWorkSituation(
            queryString(
                """mutation {
                  saveWorkSituation(input: ${workSituation.name})
                }"""
            )
        )

    /**
     * Serialising with JSONObject escapes the newlines and quotes of the query text. Values
     * already escaped by quoted are therefore escaped a second time in the body, and the server's
     * JSON parse restores them once.
     */
    private fun queryString(query: String): String = JSONObject().put(QUERY_KEY, query).toString()

    /**
     * value.toString() turns a null into the text null, which is then sent as the string "null".
     */
    private fun quoted(value: Any?): String = JSONObject.quote(value.toString())

    companion object {
        const val QUERY_KEY = "query"
    }
}
