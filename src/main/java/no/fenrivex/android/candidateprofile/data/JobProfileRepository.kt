/*
 * Builds GraphQL query and mutation documents for the candidate job profile and sends each one
 * through the injected CandidateProfileService, returning the RxJava Single that the service gives
 * back. Every method follows the same path. User values are escaped with quoted and spliced into a
 * raw multi-line GraphQL template, then queryString wraps the whole document into a JSON body of
 * the form {"query": "..."}. Text values go through quoted, while numbers, booleans, enum-like
 * values and null dates are inserted bare, so GraphQL reads them as literals. The class holds no
 * state besides the service, so its methods can be called in any order.
 */
package no.fenrivex.android.candidateprofile.data

import androidx.compose.runtime.internal.StabilityInferred

import io.reactivex.Single

import no.fenrivex.android.candidateprofile.profile.edit.EducationInfoState
import no.fenrivex.android.candidateprofile.salary.data.DeleteEmploymentSalaryResponse
import no.fenrivex.android.ui.util.file.FilePickerData

import org.json.JSONObject

import retrofit2.Response

/**
 * Methods typed Single<Response<...>> let the caller read the HTTP status and body itself. Those
 * typed plain Single<T> rely on Retrofit's Rx adapter, which turns a non-2xx reply into an error
 * of the Single.
 */
@StabilityInferred(parameters = 0)
class JobProfileRepository(
    private val candidateProfileService: CandidateProfileService
) {

    /**
     * All three values are quoted, so an empty field is sent as "" rather than left out. The
     * selection returns name, email and phoneNumber, so the caller sees the values that were
     * stored.
     */
    fun savePersonalDetails(
        name: String,
        email: String,
        phone: String
    ): Single<Response<PersonalDetailsResponse>> {
return candidateProfileService.savePersonalDetails(
    queryString(
        """mutation {
                    savePersonalDetails(input:{
                      name:${quoted(name)}
                      email:${quoted(email)}
                      phoneNumber:${quoted(phone)}
                    }){
                    name
                    email
                    phoneNumber
                  }
                }"""
    )
)    }

    fun updateBio(
        summary: String
    ): Single<Response<UpdateBioResponse>> {
        // Escaping turns quotes and line breaks typed by the user into \" and \n, so the
        // multi-line bio cannot end the GraphQL string early. For example, the bio Hi "all" is
        // sent as "Hi \"all\"".
        val encodedSummary = quoted(summary)
        return candidateProfileService.updateBio(
            queryString(
                """mutation{
                  updateBio(input:${encodedSummary}){
                    bio
                  }
                }"""
            )
        )
    }

    /**
     * The title is the whole argument of saveLastEmploymentTitle, given as a bare quoted string
     * rather than an input object.
     */
    fun saveJobTitleData(title: String): Single<Response<SaveEmploymentTitle>> {
        return candidateProfileService.saveEmploymentTitle(
            queryString(
                """mutation{
                  saveLastEmploymentTitle(input:${quoted(title)}){
                    title
                  }
                }"""
            )
        )
    }

    /**
     * Has the same shape as saveJobTitleData but targets the company. The selection asks for both
     * title and company, so the reply holds the whole last-employment pair.
     */
    internal fun saveCompanyNameData(companyName: String): Single<Response<SaveCompanyName>> {
        return candidateProfileService.saveCompanyName(
            queryString(
                """mutation{
                  saveLastEmploymentCompany(input:${quoted(companyName)}){
                    title
                    company
                  }
                }"""
            )
        )
    }

    /**
     * level is inserted without quotes, so 3 becomes input: 3. A null level is written by Kotlin's
     * string template as the bare literal null, which sends an explicit GraphQL null rather than
     * text.
     */
    fun saveEducationLevel(level: Int?): Single<Response<LastEducationLevel>> {
        return candidateProfileService.saveLastEducationLevel(
            queryString(
                """mutation {
                  saveLastEducationLevel(input: $level) {
                    level {
                      id
                      name
                    }
                  }
                }"""
            )
        )
    }

    /**
     * A plain read with no arguments that fetches the id and name of every education level.
     */
    fun getEducationLevels(): Single<Response<EducationLevelData>> {
        return candidateProfileService.getEducationLevel(
            queryString(
                """{ educationLevels {id name }}"""
            )
        )
    }

    /**
     * The school name is quoted, and the reply echoes back only the stored school.
     */
    internal fun saveLastEducationSchool(school: String): Single<Response<LastEducationSchool>> {
        return candidateProfileService.saveLastEducationSchool(
            queryString(
                """mutation {
                  saveLastEducationSchool(input: ${quoted(school)}) {
                    school
                  }
                }"""
            )
        )
    }

    /**
     * degree may be null, but quoted calls toString first. A null degree is therefore sent as the
     * quoted string "null", unlike the to dates elsewhere, which become a bare null.
     */
    internal fun saveEducationDegree(degree: String?): Single<Response<LastEducationDegree>> {
        return candidateProfileService.saveLastEducationDegree(
            queryString(
                """mutation {
                  saveLastEducationDegree(input: ${quoted(degree)})  {
                    school
                    degree
                  }
                }"""
            )
        )
    }

    /**
     * Both the media type and the file name come from the picker and are quoted. The reply asks
     * for headers, method and url, which describe the request the client is to make for the upload
     * itself.
     */
    fun createUploadUrl(filePickerEvent: FilePickerData): Single<Response<CreateFileUploadUrlResult>> {
        return candidateProfileService.createUploadUrl(
            queryString(
                """mutation {
                          createUploadUrl(
                          input: { contentType: ${quoted(filePickerEvent.mediaType)} fileName:${quoted(filePickerEvent.fileName)}}
                          ) {
                            headers
                            method
                            url
                           }
                    }"""
            )
        )
    }

    /**
     * Returns the same headers, method and url shape as createUploadUrl, keyed by the quoted file
     * id.
     */
    fun createDownloadUrl(fileId: String): Single<Response<CreateFileDownloadUrlResult>> {
        return candidateProfileService.createDownloadUrl(
            queryString(
                """mutation {
                          createDownloadUrl(id: ${quoted(fileId)}) {
                            headers
                            method
                            url
                          }
                        }
                        """
            )
        )
    }

    /**
     * Takes no input because the status id is fixed in the document. The reply returns the
     * resulting profileStatus id and name.
     */
    fun activateProfile(): Single<Response<UpdateProfileStatusResult>> {
        return candidateProfileService.updateProfileStatus(
            queryString(
                """mutation {
                  updateProfileStatus(statusId: 2) {
                    profileStatus {
                      id
                      name
                    }
                  }
                }"""
            )
        )
    }

    /**
     * A single read fetches the whole profile tree in one round trip: educations with their level,
     * employments with salary total and skills, the preferred roles, role types, skills and
     * locations, and the profile status. It returns the parsed JobProfileDetails directly rather
     * than a Response.
     */
    fun getProfileData(): Single<JobProfileDetails> {
        return candidateProfileService.getJobProfile(
            queryString(
                """{  
                  profile {
                    bio
                    educations {
                      degree
                      id
                      level {
                        id
                        name
                      }
                      school
                      from
                      to
                      isCurrent
                    }
                    email
                    employments {
                      company
                      id
                      location
                      description
                      type
                      title
                      structuredTitle
                      from
                      to
                      salary{
                            amount{
                              total
                            }
                          }
                      isCurrent
                       skills{
                          id
                          name
                       }
                    }
                    name
                    firstName
                    lastName
                    phoneNumber
                    preferredRoles {
                      id
                      title
                    }
                    preferredRoleTypes {
                      id
                      type
                    }
                    preferredSkills{
                      id
                      name
                    }
                    preferredLocations{
                      name
                    }
                    profileStatus {
                      id
                      name
                    }
                  }
                }"""
            )
        )
    }

    /**
     * Lists every stored file with its id, name, category and content type. It takes no arguments.
     */
    fun getFileMetaData(): Single<Metadata> {
        return candidateProfileService.getFileMetadata(
            queryString(
                """{
                          files {
                            id
                            fileName
                            category
                            contentType
                          }
                     }"""
            )
        )
    }

    /**
     * Sends every field of the LastEmployment at once, including its id, and reads back all
     * employments with their ids.
     */
    fun updateEmploymentDetails(jobDetails: LastEmployment): Single<Response<UpdateEmployment>> {
        // Dates are quoted only when present, so abc becomes "abc". A null date stays null and the
        // template writes the bare literal null, which GraphQL reads as no value, instead of the
        // string "null" that quoted would give.
        val to = if (jobDetails.to == null) null else quoted(jobDetails.to)
        val from = if (jobDetails.from == null) null else quoted(jobDetails.from)
        // Unlike to and from, description has no null check, so it always goes out as a quoted
        // string.
        val description = quoted(jobDetails.description)
        // Skill objects are appended side by side with no comma between them. GraphQL treats
        // commas as optional, so [{ name:"a", id:1}{ name:"b", id:2}] is a two-item list. A null
        // or empty skills list leaves the builder empty and sends skills:[].
        val skills = StringBuilder()
        jobDetails.skills?.forEach {
            val name = it.name
            val id = it.id
            skills.append("{ name:${quoted(name)}, id:$id}")
        }
        // type, sector, id and isCurrent are inserted through toString with no quotes. Their text
        // must therefore already form valid GraphQL literals such as enum names, numbers or
        // true/false.
        return candidateProfileService.updateEmploymentDetails(
            queryString(
                """mutation {
                  updateEmployment(input: { title: ${quoted(jobDetails.title)}, company: ${quoted(jobDetails.company)}, type: ${jobDetails.type}, location: ${quoted(jobDetails.location)}, description: $description, sector:${jobDetails.sector}, id: ${jobDetails.id}, from: $from, to: $to, isCurrent: ${jobDetails.isCurrent}, skills:[${skills}]}) {
                    employments {
                      company
                      title
                      structuredTitle
                      id
                    }
                  }
                }"""
            )
        )
    }

    /**
     * Builds the same input as updateEmploymentDetails, but without the id field, and sends it
     * through addEmployment. The date, description and skills handling is identical.
     */
    fun addEmployment(jobDetails: LastEmployment): Single<Response<AddEmployment>> {
        val to = if (jobDetails.to == null) null else quoted(jobDetails.to)
        val from = if (jobDetails.from == null) null else quoted(jobDetails.from)
        val description = quoted(jobDetails.description)
        val skills = StringBuilder()
        jobDetails.skills?.forEach {
            val name = it.name
            val id = it.id
            skills.append("{ name:${quoted(name)}, id:$id}")
        }
        return candidateProfileService.addEmployment(
            queryString(
                """mutation {
                  addEmployment(input: { title: ${quoted(jobDetails.title)}, company: ${quoted(jobDetails.company)}, type: ${jobDetails.type}, location: ${quoted(jobDetails.location)}, description: $description, sector:${jobDetails.sector}, from: $from, to: $to, isCurrent: ${jobDetails.isCurrent}, skills:[${skills}]}) {
                    employments {
                      company
                      title
                      structuredTitle
                      id
                    }
                  }
                }"""
            )
        )
    }

    /**
     * The Long id is inserted bare, and the reply asks only for the titles of the employments that
     * remain.
     */
    internal fun deleteEmployment(id: Long): Single<Response<DeleteEmploymentResult>> {
        return candidateProfileService.deleteEmployment(
            queryString(
                """mutation {
                         deleteEmployment(id: $id) {
                             employments {
                                 title
                            }
                         }
                    }"""
            )
        )
    }

    /**
     * Builds exactly the same mutation and uses the same service call as savePersonalDetails, so
     * both produce identical requests for the same input.
     */
    fun updatePersonalDetails(
        name: String,
        email: String,
        phone: String
    ): Single<Response<PersonalDetailsResponse>> {
        return candidateProfileService.savePersonalDetails(
            queryString(
                """mutation {
                    savePersonalDetails(input:{
                      name:${quoted(name)}
                      email:${quoted(email)}
                      phoneNumber:${quoted(phone)}
                    }){
                    name
                    email
                    phoneNumber
                  }
                }"""
            )
        )
    }

    /**
     * Fields are renamed on the way out: educationLevel is sent as levelId and specialisation as
     * degree. from is always quoted, while to gets the null check below, so an ongoing education
     * can send to: null.
     */
    fun updateEducationDetails(educationInfoState: EducationInfoState): Single<Response<UpdateEducation>> {
        val to = if (educationInfoState.to == null) null else quoted(educationInfoState.to)
        return candidateProfileService.updateEducationDetails(
            queryString(
                """mutation {
                  updateEducation(input: { id:${educationInfoState.id} levelId: ${educationInfoState.educationLevel}, school: ${quoted(educationInfoState.school)}, degree: ${quoted(educationInfoState.specialisation)}, from: ${quoted(educationInfoState.from)}, to: $to, isCurrent: ${educationInfoState.isCurrent} }) {
                    educations {
                      level{
                        id
                        name
                      }
                      school
                      degree
                    }
                  }
                }"""
            )
        )
    }

    /**
     * Sends the same input as updateEducationDetails without the id, through addEducation, with
     * the same null handling for to.
     */
    fun addEducation(educationInfoState: EducationInfoState): Single<Response<AddEducation>> {
        val to = if (educationInfoState.to == null) null else quoted(educationInfoState.to)
        return candidateProfileService.addEducation(
            queryString(
                """mutation {
                  addEducation(input: { levelId: ${educationInfoState.educationLevel}, school: ${quoted(educationInfoState.school)}, degree: ${quoted(educationInfoState.specialisation)}, from: ${quoted(educationInfoState.from)}, to: $to, isCurrent: ${educationInfoState.isCurrent} }) {
                    educations {
                      level{
                        id
                        name
                      }
                      school
                      degree
                    }
                  }
                }"""
            )
        )
    }

    /**
     * The id is an Int here, whereas deleteEmployment takes a Long. In both cases it is inserted
     * bare.
     */
    internal fun deleteEducation(id: Int): Single<Response<DeleteEducationResult>> {
        return candidateProfileService.deleteEducation(
            queryString(
                """mutation {
                         deleteEducation(id: $id) {
                              educations {
                                degree
                              }
                         }
                    }"""
            )
        )
    }

    /**
     * Takes no arguments and selects the name and email returned by deleteProfile.
     */
    internal fun deleteProfile(): Single<Response<DeleteProfileResult>> {
        return candidateProfileService.deleteProfile(
            queryString(
                """mutation {
                  deleteProfile {
                    name
                    email
                  }
                }"""
            )
        )
    }

    /**
     * The file id is quoted, so it is sent as a string. The reply returns the category, content
     * type and name of the removed file.
     */
    internal fun deleteFile(fileId: String): Single<Response<DeleteFile>> {
        return candidateProfileService.deleteFile(
            queryString(
                """mutation{
                          deleteFile(id:${quoted(fileId)}){
                            category
                            contentType
                            fileName
                          }
                        }"""
            )
        )
    }

    /**
     * The list is built by string concatenation, one { name:"...", id:...} object per chip with no
     * separators. An empty list sends skills:[].
     */
    fun saveSkills(skills: List<ChipItem>): Single<Response<SavePreferredSkills>> {
        var skillObjectString = ""
        skills.forEach {
            val name = it.name
            val id = it.id
            // The name is quoted, but the id is inserted bare, so it must render as a valid
            // GraphQL literal.
            skillObjectString += "{ name:${quoted(name)}, id:$id}"
        }
        return candidateProfileService.saveSkills(
            queryString(
                """mutation {
                          savePreferredSkills(input:{skills:[$skillObjectString]} ){
                            preferredSkills{
                              name
                              id
                            }
                          }
                        }"""
            )
        )
    }

    /**
     * Only each chip's name is sent, and any id is dropped. Two chips named a and b give
     * locations:[{ name:"a"}{ name:"b"}].
     */
    fun saveLocations(locations: List<ChipItem>): Single<Response<SavePreferredLocations>> {
        var locationsString = ""
        locations.forEach {
            val name = it.name
            locationsString += "{ name:${quoted(name)}}"
        }
        return candidateProfileService.saveLocations(
            queryString(
                """mutation {
                          savePreferredLocations(input:{locations:[$locationsString]} ){
                            preferredLocations{
                              name
                            }
                          }
                        }"""
            )
        )
    }

    /**
     * The setting type is a fixed value inserted bare, so this method only ever writes that one
     * setting. isActive renders as true or false.
     */
    internal fun updateEmailToggle(isActive: Boolean): Single<Response<UpdateSettings>> {
        return candidateProfileService.updateEmailSetting(
            queryString(
                """mutation{
                         saveSetting(setting:{
                            isActive: $isActive,
                            settingType: ${SettingType.RECOMMENDATION_EMAIL}
                            }){
                            isActive
                            settingType
                          }
                        }"""
            )
        )
    }

    /**
     * Reads every setting as an isActive and settingType pair, the same pair that
     * updateEmailToggle writes.
     */
    fun getProfileSettings(): Single<ProfileSettings> {
        return candidateProfileService.getProfileSettings(
            queryString(
                """{
                         settings {
                           isActive
                           settingType
                          }
                        }"""
            )
        )
    }

    /**
     * Lists the profile's languages with their id, level and name. It returns the parsed
     * LanguagesList directly.
     */
    fun getProfileLanguages(): Single<LanguagesList> {
        return candidateProfileService.getProfileLanguages(
            queryString(
                """{
                         languages{
                           id
                           level
                           name
                           }
                        }"""
            )
        )
    }

    /**
     * The name is quoted and the level is inserted bare. No id is sent, and the reply returns the
     * id together with the name and level.
     */
    fun addProfileLanguages(languageItem: LanguageItem): Single<LanguageItem> {
        return candidateProfileService.manageProfileLanguage(
            queryString(
                """mutation {
                                  addLanguage(input: { name: ${quoted(languageItem.name)}, level: ${languageItem.level}}) {
                                    id
                                    name
                                    level
                                  }
                                }"""
            )
        )
    }

    /**
     * The id is quoted, so it goes out as a string even when its text looks numeric. All three
     * language methods share manageProfileLanguage and the same selection, so each one yields a
     * LanguageItem.
     */
    fun updateProfileLanguages(languageItem: LanguageItem): Single<LanguageItem> {
        return candidateProfileService.manageProfileLanguage(
            queryString(
                """mutation {
                                  updateLanguage(input: { id:${quoted(languageItem.id)}, name: ${quoted(languageItem.name)}, level: ${languageItem.level}}) {
                                    id
                                    name
                                    level
                                  }
                                }"""
            )
        )
    }

    /**
     * Only the item's id is used; its name and level are ignored.
     */
    fun deleteLanguage(languageItem: LanguageItem): Single<LanguageItem> {
        return candidateProfileService.manageProfileLanguage(
            queryString(
                """mutation {
                                  removeLanguage(id:${quoted(languageItem.id)}) {
                                    id
                                    name
                                    level
                                  }
                                }"""
            )
        )
    }

    /**
     * employmentId is a Long inserted bare, and the reply selects only id.
     */
    fun deleteEmploymentSalary(id: Long): Single<DeleteEmploymentSalaryResponse> {
        return candidateProfileService.deleteEmploymentSalary(
            queryString(
                """mutation {
                                deleteEmploymentSalary(employmentId:$id) {
                                   id
                                 }
                                }"""
            )
        )
    }

    /**
     * Puts two top-level mutation fields in one document, which GraphQL runs one after the other.
     * Each list holds exactly one entry: the role title, quoted, and the role type, inserted bare
     * through its toString.
     */
    fun savePreferredRolesAndTypes(
        preferredRole: String,
        preferredRoleType: EmploymentType
    ): Single<SavePreferredRolesAndTypesResponse> {

        return candidateProfileService.savePreferredRolesAndTypes(
            queryString(
                """mutation {
                              savePreferredRoles(input: {roles: [{title: ${quoted(preferredRole)}}]}) {
                                preferredRoles {
                                  title
                                }
                              }
                              savePreferredRoleTypes(input: {types: [{type: $preferredRoleType}]}) {
                                preferredRoleTypes {
                                  type
                                }
                              }
                            }"""
            )
        )
    }

    /**
     * Sends the same two mutations as savePreferredRolesAndTypes, but with empty roles and types
     * lists, through the same service call and response type.
     */
    fun deleteNextRole(): Single<SavePreferredRolesAndTypesResponse> {
        return candidateProfileService.savePreferredRolesAndTypes(
            queryString(
                """mutation {
                              savePreferredRoles(input: {roles: []}) {
                                preferredRoles {
                                  title
                                }
                              }
                              savePreferredRoleTypes(input: {types: []}) {
                                preferredRoleTypes {
                                  type
                                }
                              }
                            }"""
            )
        )
    }

    /**
     * JSONObject escapes the whole multi-line document. For example, { x } becomes {"query":"{ x
     * }"}, and line breaks inside a template become \n in the body.
     */
    private fun queryString(query: String): String = JSONObject().put(QUERY_KEY, query).toString()

    /**
     * JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and control
     * characters, so a"b becomes "a\"b", a form that GraphQL string syntax also accepts. The value
     * is turned to text first, so a null input becomes "null" with quotes.
     */
    private fun quoted(value: Any?): String = JSONObject.quote(value.toString())

    companion object {
        // This is the JSON key under which queryString places the GraphQL document.
        const val QUERY_KEY = "query"
    }
}
