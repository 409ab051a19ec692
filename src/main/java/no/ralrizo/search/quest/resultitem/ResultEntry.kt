/*
 * Defines the common result entry model that Jackson reads from and writes to snake_case JSON. The
 * "type" property picks which subclass is built, and null fields are left out of the output.
 * ResultEntryType is excluded from JSON and only supplies the default type string. The deprecated
 * adId is derived from id when the entry is constructed.
 */
package no.ralrizo.search.quest.resultitem

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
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
 * For example, a "type" value of "boat" yields a BoatResultEntry. A missing type id falls back to
 * plain ResultEntry. On output, mainSearchKey is written as main_search_key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy::class)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type", defaultImpl = ResultEntry::class)
@JsonSubTypes(
    JsonSubTypes.Type(BapResultEntry::class, name = "bap"),
    JsonSubTypes.Type(BoatResultEntry::class, name = "boat"),
    JsonSubTypes.Type(JobResultEntry::class, name = "job"),
    JsonSubTypes.Type(MotorResultEntry::class, name = "motor"),
    JsonSubTypes.Type(RealestateResultEntry::class, name = "realestate"),
    JsonSubTypes.Type(RealestateProjectResultEntry::class, name = "realestate_project"),
    JsonSubTypes.Type(MapResultEntry::class, name = "map")
)
/**
 * Unknown JSON fields are skipped. adId is parsed from id with toLongOrNull, so "12345" gives
 * 12345 and "abc" gives null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Suppress("DEPRECATION")
open class ResultEntry (
    open val id: String,
    @Deprecated("use id (String) instead of this.")
    val adId: Long? = id.toLongOrNull(),
    @JsonDeserialize(using = SearchkeyDeser::class)
    open val mainSearchKey: SearchKey?,
    open val heading: String?,
    open val location: String?,
    open val image: Image?,
    open val flags: List<String>?,
    open val styling: List<String>?,
    open val timestamp: Long?,
    open val coordinates: Coordinates?,
    open val adType: Int?,
    open val labels: List<Label>?,
    open val canonicalUrl: String?,
    open val extras: List<Extra>?,
    @JsonIgnore
    val resultEntryType: ResultEntryType = ResultEntryType.DEFAULT,
    val type: String = resultEntryType.type
)
