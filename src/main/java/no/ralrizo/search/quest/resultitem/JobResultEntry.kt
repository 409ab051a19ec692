/*
 * Holds one job search result read from JSON, with snake_case keys mapped onto the Kotlin
 * properties. The shared fields go up to the ResultEntry constructor, with the type fixed as JOB,
 * null in the second position and the logo in the image slot. Job-specific fields such as
 * deadline, company and number of positions stay on this class.
 */
package no.ralrizo.search.quest.resultitem

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.PropertyNamingStrategies
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonNaming

import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.resultitem.util.Coordinates
import no.ralrizo.search.quest.resultitem.util.Extra
import no.ralrizo.search.quest.resultitem.util.Image
import no.ralrizo.search.quest.resultitem.util.Label

import unnamed.SearchkeyDeser

/**
 * Unknown JSON keys are skipped, and null properties are left out on output. A missing styling key
 * becomes null and a missing extras key becomes an empty list. mainSearchKey is parsed by
 * SearchkeyDeser. The deprecated published field is still required, though timestamp is the one to
 * use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
data class JobResultEntry(

    override val id: String,
    @JsonDeserialize(using = SearchkeyDeser::class)
    override val mainSearchKey: SearchKey?,
    override val heading: String?,
    override val location: String?,
    override val flags: List<String>,
    override val styling: List<String>? = null,
    override val timestamp: Long,
    override val coordinates: Coordinates?,
    override val adType: Int?,
    override val labels: List<Label>?,
    override val canonicalUrl: String?,
    override val extras: List<Extra> = emptyList(),

    val logo: Image?,

    val jobTitle: String?,
    val deadline: Long?,
    @Deprecated("use timestamp") val published: Long,
    val companyName: String?,
    val noOfPositions: Int
) : ResultEntry(id, null, mainSearchKey, heading, location, logo, flags, styling, timestamp, coordinates, adType, labels, canonicalUrl, extras, ResultEntryType.JOB)
