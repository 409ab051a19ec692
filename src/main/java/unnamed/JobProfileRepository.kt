/*
 * Builds GraphQL query and mutation text for a candidate job profile and hands each one to
 * JobProfileService, returning the service's Either result unchanged. Each public suspend method
 * follows the same path: it places argument values into a text template, escapes free-text strings
 * with escape or escapeBlock, wraps the text with queryString and makes one service call. The only
 * state is the service reference, set once at construction and never reassigned, so the methods do
 * not depend on each other and need no call order. Failures arrive only through the Left side of
 * the service's Either; this class adds no error handling of its own.
 */
package unnamed

import arrow.core.Either

import no.fenrivex.android.candidateprofile.data.AddEducation
import no.fenrivex.android.candidateprofile.data.AddEmployment
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.CreateFileDownloadUrlResult
import no.fenrivex.android.candidateprofile.data.CreateFileUploadUrlResult
import no.fenrivex.android.candidateprofile.data.DeleteEducationResult
import no.fenrivex.android.candidateprofile.data.DeleteEmploymentResult
import no.fenrivex.android.candidateprofile.data.DeleteFile
import no.fenrivex.android.candidateprofile.data.DeleteProfileResult
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.EducationLevelData
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.JobProfileDetails
import no.fenrivex.android.candidateprofile.data.JobProfileService
import no.fenrivex.android.candidateprofile.data.LanguageItem
import no.fenrivex.android.candidateprofile.data.LanguagesList
import no.fenrivex.android.candidateprofile.data.LastEducationDegree
import no.fenrivex.android.candidateprofile.data.LastEducationLevel
import no.fenrivex.android.candidateprofile.data.LastEducationSchool
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.data.Metadata
import no.fenrivex.android.candidateprofile.data.PersonalDetailsResponse
import no.fenrivex.android.candidateprofile.data.ProfileSettings
import no.fenrivex.android.candidateprofile.data.SaveCompanyName
import no.fenrivex.android.candidateprofile.data.SaveEmploymentTitle
import no.fenrivex.android.candidateprofile.data.SavePreferredLocations
import no.fenrivex.android.candidateprofile.data.SavePreferredRolesAndTypesResponse
import no.fenrivex.android.candidateprofile.data.SavePreferredSkills
import no.fenrivex.android.candidateprofile.data.SettingType
import no.fenrivex.android.candidateprofile.data.UpdateBioResponse
import no.fenrivex.android.candidateprofile.data.UpdateEducation
import no.fenrivex.android.candidateprofile.data.UpdateEmployment
import no.fenrivex.android.candidateprofile.data.UpdateProfileStatusResult
import no.fenrivex.android.candidateprofile.data.UpdateSettings
import no.fenrivex.android.candidateprofile.salary.data.DeleteEmploymentSalaryResponse
import no.fenrivex.android.ui.util.file.FilePickerData

import org.json.JSONObject

/**
 * Holds no mutable state; each method builds its request text from its arguments alone, and
 * several methods share one service call and result type.
 */
public class JobProfileRepository(jobProfileService: JobProfileService) {
  /**
   * Assigned once in init from the constructor argument and used by every public method.
   */
  private val jobProfileService: JobProfileService

  init {
    this.jobProfileService = jobProfileService
  }

  /**
   * Wraps the GraphQL text as a JSON object with a single "query" key; JSONObject escapes the
   * quotes and newlines of the template, so the query `{ a }` becomes `{"query":"{ a }"}`.
   */
  private fun queryString(query: String): String {
    val jsonQuery = JSONObject().put(QUERY_KEY, query)
    return jsonQuery.toString()
  }

  // Escapes a value for use inside a double-quoted GraphQL string; null becomes "null".
  private fun escape(value: Any?): String =
    value.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")

  // Escapes a value for use inside a GraphQL block string ("""...""").
  private fun escapeBlock(value: Any?): String =
    value.toString().replace("\"\"\"", "\\\"\"\"")

  public suspend fun savePersonalDetails(
    name: String,
    email: String,
    phone: String,
  ): Either<Throwable, PersonalDetailsResponse> {
    // Each value sits inside double quotes in the template, so it goes through escape; for example
    // the name a"b is sent as a\"b, which keeps the string literal closed.
    val query = """mutation {
            savePersonalDetails(input: {
              name: "${escape(name)}",
              email: "${escape(email)}",
              phoneNumber: "${escape(phone)}"
            }) {
              name
              email
              phoneNumber
            }
        }"""
    return jobProfileService.savePersonalDetails(queryString(query))
  }

  public suspend fun updateBio(summary: String): Either<Throwable, UpdateBioResponse> {
    // The summary is sent as a GraphQL block string, so its line breaks are kept as typed;
    // escapeBlock only has to escape a triple quote, turning x"""y into x\"""y.
    val summaryResponse = "\"\"\"${escapeBlock(summary)}\"\"\""
    val query = """mutation {
            updateBio(input: $summaryResponse) {
              bio
            }
        }"""
    return jobProfileService.updateBio(queryString(query))
  }

  public suspend fun saveJobTitleData(title: String): Either<Throwable, SaveEmploymentTitle> {
    val query = """mutation {
            saveLastEmploymentTitle(input: "${escape(title)}") {
              title
            }
        }"""
    return jobProfileService.saveEmploymentTitle(queryString(query))
  }

  public suspend fun saveCompanyNameData(companyName: String): Either<Throwable, SaveCompanyName> {
    val query = """mutation {
            saveLastEmploymentCompany(input: "${escape(companyName)}") {
              title
              company
            }
        }"""
    return jobProfileService.saveCompanyName(queryString(query))
  }

  /**
   * The level is placed unquoted as an Int literal, and a null level prints as the bare word null
   * in the mutation.
   */
  public suspend fun saveEducationLevel(level: Int?): Either<Throwable, LastEducationLevel> {
    val query = """mutation {
            saveLastEducationLevel(input: $level) {
              level {
                id
                name
              }
            }
        }"""
    return jobProfileService.saveLastEducationLevel(queryString(query))
  }

  public suspend fun getEducationLevels(): Either<Throwable, EducationLevelData> {
    // trimIndent only strips the shared leading indentation, which does not change the meaning of
    // the query.
    val query = """
            { educationLevels { id name } }
        """.trimIndent()
    return jobProfileService.getEducationLevel(queryString(query))
  }

  public suspend fun saveLastEducationSchool(school: String):
      Either<Throwable, LastEducationSchool> {
    val query = """mutation {
            saveLastEducationSchool(input: "${escape(school)}") {
              school
            }
        }"""
    return jobProfileService.saveLastEducationSchool(queryString(query))
  }

  public suspend fun saveEducationDegree(degree: String?):
      Either<Throwable, LastEducationDegree> {
    val query = """mutation {
            saveLastEducationDegree(input: "${escape(degree)}") {
              school
              degree
            }
        }"""
    return jobProfileService.saveLastEducationDegree(queryString(query))
  }

  public suspend fun createUploadUrl(filePickerEvent: FilePickerData):
      Either<Throwable, CreateFileUploadUrlResult> {
    // The response fields headers, method and url describe the request that the caller then makes
    // to upload the file; fileName is escaped because it comes from the picked file.
    val query = """mutation {
            createUploadUrl(input: {
              contentType: "${filePickerEvent.mediaType}",
              fileName: "${escape(filePickerEvent.fileName)}"
            }) {
              headers
              method
              url
            }
        }"""
    return jobProfileService.createUploadUrl(queryString(query))
  }

  /**
   * Mirrors createUploadUrl, asking for the headers, method and url used to fetch the file with
   * the given id.
   */
  public suspend fun createDownloadUrl(fileId: String):
      Either<Throwable, CreateFileDownloadUrlResult> {
    val query = """mutation {
            createDownloadUrl(id: "$fileId") {
              headers
              method
              url
            }
        }"""
    return jobProfileService.createDownloadUrl(queryString(query))
  }

  public suspend fun activateProfile(): Either<Throwable, UpdateProfileStatusResult> {
    // The status id is the fixed number 2 whatever the profile's current status, which is why the
    // method takes no arguments.
    val query = """mutation {
            updateProfileStatus(statusId: 2) {
              profileStatus {
                id
                name
              }
            }
        }"""
    return jobProfileService.updateProfileStatus(queryString(query))
  }

  public suspend fun getProfileData(): Either<Throwable, JobProfileDetails> {
    // One request fetches the whole profile, including nested educations, employments, preferences
    // and completeness; under GraphQL a field dropped from this selection is not returned at all,
    // so any field the app reads must stay listed here.
    val query = """{
            profile {
              bio
              educations {
                degree
                id
                level { id name }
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
                salary { amount { total } }
                isCurrent
                skills { id name }
              }
              name
              firstName
              lastName
              phoneNumber
              completeness{ percentage missingFields }
              preferredRoles { id title }
              preferredRoleTypes { id type }
              preferredSkills { id name }
              preferredLocations { name }
              profileStatus { id name }
            }
        }"""
    return jobProfileService.getJobProfile(queryString(query))
  }

  public suspend fun getFileMetaData(): Either<Throwable, Metadata> {
    // Lists the metadata of the candidate's files; the id returned here is what createDownloadUrl
    // and deleteFile take.
    val query = """{
            files {
              id
              fileName
              category
              contentType
            }
        }"""
    return jobProfileService.getFileMetadata(queryString(query))
  }

  public suspend fun addEmployment(jobDetails: LastEmployment):
      Either<Throwable, AddEmployment> {
    // A missing end date is sent as a bare null, and a present one is quoted; for example to
    // "2020-01" becomes "2020-01" with its quotes, and a null to becomes null.
    val to = if (jobDetails.to == null) "null" else "\"${jobDetails.to}\""
    val from = if (jobDetails.from == null) "null" else "\"${jobDetails.from}\""
    // The description goes in as a block string so that multi-line text keeps its breaks, like the
    // bio in updateBio.
    val description = "\"\"\"${escapeBlock(jobDetails.description)}\"\"\""
    // Each skill becomes an object such as { name:"Kotlin", id:5} and the objects are joined with
    // commas; a null skills list gives an empty string, so the template below sends skills: [].
    val skills = jobDetails.skills?.joinToString(",") { """{ name:"${escape(it.name)}", id:${it.id}}""" } ?: ""
    // type and sector are placed without quotes, so their string forms must already be valid
    // GraphQL values such as an enum name or a number.
    val query = """mutation {
            addEmployment(input: {
              title: "${escape(jobDetails.title)}",
              company: "${escape(jobDetails.company)}",
              type: ${jobDetails.type},
              location: "${escape(jobDetails.location)}",
              description: $description,
              sector: ${jobDetails.sector},
              from: $from,
              to: $to,
              isCurrent: ${jobDetails.isCurrent},
              skills: [$skills]
            }) {
              employments {
                company
                title
                structuredTitle
                id
              }
            }
        }"""
    return jobProfileService.addEmployment(queryString(query))
  }

  public suspend fun updateEmployment(jobDetails: LastEmployment):
      Either<Throwable, UpdateEmployment> {
    // Builds the same pieces as addEmployment; the mutation differs only by naming
    // updateEmployment and adding the id, so changes to one template usually belong in the other
    // too.
    val to = if (jobDetails.to == null) "null" else "\"${jobDetails.to}\""
    val from = if (jobDetails.from == null) "null" else "\"${jobDetails.from}\""
    val description = "\"\"\"${escapeBlock(jobDetails.description)}\"\"\""
    val skills = jobDetails.skills?.joinToString(",") { """{ name:"${escape(it.name)}", id:${it.id}}""" } ?: ""
    // The id is placed unquoted, so it must print as a numeric literal.
    val query = """mutation {
            updateEmployment(input: {
              id: ${jobDetails.id},
              title: "${escape(jobDetails.title)}",
              company: "${escape(jobDetails.company)}",
              type: ${jobDetails.type},
              location: "${escape(jobDetails.location)}",
              description: $description,
              sector: ${jobDetails.sector},
              from: $from,
              to: $to,
              isCurrent: ${jobDetails.isCurrent},
              skills: [$skills]
            }) {
              employments {
                company
                title
                structuredTitle
                id
              }
            }
        }"""
    return jobProfileService.updateEmploymentDetails(queryString(query))
  }

  public suspend fun deleteEmployment(id: Long): Either<Throwable, DeleteEmploymentResult> {
    // The id is a Long placed directly, so no quoting or escaping is needed.
    val query = """mutation {
            deleteEmployment(id: $id) {
              employments { title }
            }
        }"""
    return jobProfileService.deleteEmployment(queryString(query))
  }

  public suspend fun updateEducationDetails(education: Education):
      Either<Throwable, UpdateEducation> {
    // Unlike from, a null to is sent as a bare null; from falls back to an empty quoted string and
    // is never null.
    val to = if (education.to == null) "null" else "\"${education.to}\""
    // levelId prints as null when the education has no level, and a null school or degree is
    // replaced by an empty string before escaping, so neither is ever sent as the text null.
    val query: String = """mutation {
        updateEducation(input: { 
            id: ${education.id}, 
            levelId: ${education.level?.id}, 
            school: "${escape(education.school ?: "")}", 
            degree: "${escape(education.degree ?: "")}", 
            from: "${education.from ?: ""}", 
            to: $to, 
            isCurrent: ${education.isCurrent} 
        }) {
            educations {
                level {
                    id
                    name
                }
                school
                degree
            }
        }
    }"""
    return jobProfileService.updateEducationDetails(queryString(query))
  }

  public suspend fun addEducation(education: Education): Either<Throwable, AddEducation> {
    val to = if (education.to == null) "null" else "\"${education.to}\""
    // Same input as updateEducationDetails without the id field, which the server is asked to
    // assign; the response lists the educations.
    val query: String = """mutation {
        addEducation(input: { 
            levelId: ${education.level?.id}, 
            school: "${escape(education.school ?: "")}", 
            degree: "${escape(education.degree ?: "")}", 
            from: "${education.from ?: ""}", 
            to: $to, 
            isCurrent: ${education.isCurrent} 
        }) {
            educations {
                level {
                    id
                    name
                }
                school
                degree
            }
        }
    }"""
    return jobProfileService.addEducation(queryString(query))
  }

  public suspend fun deleteEducation(id: Int): Either<Throwable, DeleteEducationResult> {
    // The Int id is placed unquoted, matching deleteEmployment, which takes a Long id.
    val query = """mutation {
        deleteEducation(id: $id) {
            educations {
                degree
            }
        }
    }"""
    return jobProfileService.deleteEducation(queryString(query))
  }

  public suspend fun saveSkills(skills: List<ChipItem>): Either<Throwable, SavePreferredSkills> {
    // Each chip becomes { name:"…", id:… }; an empty list produces skills: [], which is a valid,
    // empty GraphQL list rather than a syntax error.
    val skillsInput = skills.joinToString(",") { """{ name:"${escape(it.name)}", id:${it.id} }""" }
    val query = """mutation {
            savePreferredSkills(input: { skills: [$skillsInput] }) {
              preferredSkills { name id }
            }
        }"""
    return jobProfileService.saveSkills(queryString(query))
  }

  public suspend fun saveLocations(locations: List<ChipItem>):
      Either<Throwable, SavePreferredLocations> {
    // Only the chip name is sent for a location; any id on the ChipItem is not included.
    val locationsInput = locations.joinToString(",") { """{ name:"${escape(it.name)}" }""" }
    val query = """mutation {
            savePreferredLocations(input: { locations: [$locationsInput] }) {
              preferredLocations { name }
            }
        }"""
    return jobProfileService.saveLocations(queryString(query))
  }

  public suspend fun updateEmailToggle(isActive: Boolean): Either<Throwable, UpdateSettings> {
    // The setting type is placed through its string form without quotes, so it appears as a
    // GraphQL enum value, while isActive prints as true or false.
    val query = """mutation {
            saveSetting(setting: {
              isActive: $isActive,
              settingType: ${SettingType.RECOMMENDATION_EMAIL}
            }) {
              isActive
              settingType
            }
        }"""
    return jobProfileService.updateEmailSetting(queryString(query))
  }

  public suspend fun getProfileLanguages(): Either<Throwable, LanguagesList> {
    val query = """{
            languages {
              id
              level
              name
            }
        }"""
    return jobProfileService.getProfileLanguages(queryString(query))
  }

  public suspend fun addProfileLanguage(languageItem: LanguageItem):
      Either<Throwable, LanguageItem> {
    // The level is placed unquoted, so its string form must be a valid GraphQL literal; name is
    // escaped because it is free text.
    val query = """mutation {
            addLanguage(input: {
              name: "${escape(languageItem.name)}",
              level: ${languageItem.level}
            }) {
              id
              name
              level
            }
        }"""
    // Adding, updating and removing a language all call manageProfileLanguage and return the
    // affected LanguageItem with id, name and level.
    return jobProfileService.manageProfileLanguage(queryString(query))
  }

  public suspend fun updateProfileLanguage(languageItem: LanguageItem):
      Either<Throwable, LanguageItem> {
    // Here the language id is quoted as a string, unlike the numeric ids used for employments and
    // educations.
    val query = """mutation {
            updateLanguage(input: {
              id: "${languageItem.id}",
              name: "${escape(languageItem.name)}",
              level: ${languageItem.level}
            }) {
              id
              name
              level
            }
        }"""
    return jobProfileService.manageProfileLanguage(queryString(query))
  }

  public suspend fun deleteLanguage(languageItem: LanguageItem):
      Either<Throwable, LanguageItem> {
    // The id is quoted, as in updateProfileLanguage.
    val query = """mutation {
            removeLanguage(id: "${languageItem.id}") {
              id
              name
              level
            }
        }"""
    return jobProfileService.manageProfileLanguage(queryString(query))
  }

  public suspend fun deleteProfile(): Either<Throwable, DeleteProfileResult> {
    // Takes no arguments; the request names the mutation with no input and asks only for the name
    // and email back.
    val query = """mutation {
            deleteProfile {
              name
              email
            }
        }"""
    return jobProfileService.deleteProfile(queryString(query))
  }

  public suspend fun deleteFile(fileId: String): Either<Throwable, DeleteFile> {
    // The id is placed inside quotes, matching the string id accepted by createDownloadUrl.
    val query = """mutation {
            deleteFile(id: "$fileId") {
              category
              contentType
              fileName
            }
        }"""
    return jobProfileService.deleteFile(queryString(query))
  }

  public suspend fun deleteEmploymentSalary(id: Long):
      Either<Throwable, DeleteEmploymentSalaryResponse> {
    // The Long id is the employment's id, not a salary id, since the mutation argument is
    // employmentId.
    val query = """mutation {
            deleteEmploymentSalary(employmentId: $id) {
              id
            }
        }"""
    return jobProfileService.deleteEmploymentSalary(queryString(query))
  }

  public suspend fun savePreferredRolesAndTypes(
    preferredRole: String,
    preferredRoleType: EmploymentType,
  ): Either<Throwable, SavePreferredRolesAndTypesResponse> {
    // Two mutation fields share one request; GraphQL runs top-level mutation fields one after
    // another in the order written, so the role is saved before the role type and both results
    // come back in one response.
    val query = """mutation {
            savePreferredRoles(input: { roles: [{ title: "${escape(preferredRole)}" }] }) {
              preferredRoles { title }
            }
            savePreferredRoleTypes(input: { types: [{ type: $preferredRoleType }] }) {
              preferredRoleTypes { type }
            }
        }"""
    return jobProfileService.savePreferredRolesAndTypes(queryString(query))
  }

  public suspend fun deleteNextRole(): Either<Throwable, SavePreferredRolesAndTypesResponse> {
    // Sends empty lists to the same two mutations as savePreferredRolesAndTypes, clearing both in
    // one request and reusing its service call and response type.
    val query = """mutation {
            savePreferredRoles(input: { roles: [] }) {
              preferredRoles { title }
            }
            savePreferredRoleTypes(input: { types: [] }) {
              preferredRoleTypes { type }
            }
        }"""
    return jobProfileService.savePreferredRolesAndTypes(queryString(query))
  }

  public suspend fun getProfileSettings(): Either<Throwable, ProfileSettings> {
    // Reads every setting with its isActive flag and settingType, the same pair written by
    // updateEmailToggle.
    val query = """{
        settings {
            isActive
            settingType
        }
    }"""
    return jobProfileService.getProfileSettings(queryString(query))
  }

  public companion object {
    /**
     * The JSON key that queryString puts the GraphQL text under.
     */
    private const val QUERY_KEY: String = "query"
  }
}
